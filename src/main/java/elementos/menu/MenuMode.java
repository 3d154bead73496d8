package elementos.menu;

/**
 * The menu bar of a dialog (GenericDialog, OptionsDialog), handed to the hosted fragment's
 * MenuCallback with each menu event, as an ActionMode is to an ActionMode.Callback.
 */
public class MenuMode {
}
