package aplicacion.mod;

/**
 * Fila de "cargando" al pie de la búsqueda mientras llega la página siguiente: la misma fila que
 * ShimmerItem.
 */
public class EndItem extends ShimmerItem {
}
