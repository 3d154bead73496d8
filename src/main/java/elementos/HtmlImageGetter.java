package elementos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads each {@code <img>} source of the HTML given to Html.fromHtml with Glide. The image shows
 * in the TextView once loaded (scaled down to the view's width); until then it takes no space.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final Imagen imagen = new Imagen();
        Glide.with(context).load(source).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                int ancho = resource.getIntrinsicWidth();
                int alto = resource.getIntrinsicHeight();
                int maximo = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (maximo > 0 && ancho > maximo) {
                    alto = alto * maximo / ancho;
                    ancho = maximo;
                }
                resource.setBounds(0, 0, ancho, alto);
                imagen.setBounds(0, 0, ancho, alto);
                imagen.contenido = resource;
                // Setting the text again lays it out anew with the image's size.
                textView.setText(textView.getText());
            }
        });
        return imagen;
    }

    /** Stands in the text for an image until it is loaded, then draws it. */
    private static class Imagen extends Drawable {

        Drawable contenido;

        @Override
        public void draw(Canvas canvas) {
            if (contenido != null) {
                contenido.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
