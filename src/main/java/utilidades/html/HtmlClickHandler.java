/*
 * Hands Html.fromHtml a drawable at once and fills it in later: Glide's callback adds the bitmap
 * at level 1, sizes it and sets the TextView's text again so the new size gets laid out.
 */
package utilidades.html;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Image getter for HTML shown in a TextView: each image starts empty, is loaded with Glide, fitted
 * to the view's width and shown by setting the text again.
 */
public class HtmlClickHandler implements Html.ImageGetter {

    private final TextView vista;

    public HtmlClickHandler(TextView vista) {
        this.vista = vista;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LevelListDrawable imagen = new LevelListDrawable();
        Glide.with(vista.getContext()).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animacion) {
                int ancho = bitmap.getWidth(), alto = bitmap.getHeight();
                int maximo = vista.getWidth() - vista.getPaddingLeft() - vista.getPaddingRight();
                // Images wider than the text area are scaled down with their aspect kept, so a
                // 1200x800 bitmap in a 600 px area becomes 600x400. Before layout the width is 0,
                // and the bitmap then keeps its own size.
                if (maximo > 0 && ancho > maximo) {
                    alto = alto * maximo / ancho;
                    ancho = maximo;
                }
                imagen.addLevel(1, 1, new BitmapDrawable(vista.getResources(), bitmap));
                imagen.setLevel(1);
                imagen.setBounds(0, 0, ancho, alto);
                vista.setText(vista.getText());
            }
        });
        // Its bounds stay empty until the load ends.
        return imagen;
    }
}
