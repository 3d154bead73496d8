package componentes.galerias;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Paso de página en profundidad: la página que sale se aleja y se desvanece bajo la que entra.
 */
public class PageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        // Pages one full width or more away are hidden.
        if (position <= -1 || position >= 1) {
            page.setAlpha(0f);
        } else if (position <= 0) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            page.setAlpha(1 - position);
            // This cancels the pager's slide so the page stays in place. At position 0.5 the alpha
            // is 0.5 and the scale is 0.75 + 0.25 * 0.5 = 0.875.
            page.setTranslationX(page.getWidth() * -position);
            float escala = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(escala);
            page.setScaleY(escala);
        }
    }
}
