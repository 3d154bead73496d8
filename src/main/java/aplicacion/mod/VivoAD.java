/*
 * Shows the program on air as a full-width row, with the background colour taken from the COLOR
 * preference. The station's schedule endpoint is fetched through Cache_s. On success the programa
 * field becomes the title, and the portada image is loaded with Glide, with pro_defecto as the
 * fallback image. VivoAD_ViewBinding fills and clears the widget fields through ButterKnife.
 */
package aplicacion.mod;

import android.graphics.Color;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.Cache_s;
import api.PreferenceStore;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.turadioinfo.app251903radiovision.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoAD implements radioinfolib.items.ListItem
{
	@BindView(R.id.img) ImageView img;
  @BindView(R.id.fecha) TextView titulo;
  @BindView(R.id.bg) LinearLayout bg;
	private Unbinder unbinder;

  @Override
  public int getLayout() {
      return R.layout.aaa_vivo;
  }

  @Override
  public void bindView(final View view) {
      unbinder = ButterKnife.bind(this,view);
      StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
      layoutParams.setFullSpan(true);
      // Selecting the TextView lets a marquee-ellipsized title scroll.
      titulo.setSelected(true);
      // Color.parseColor throws IllegalArgumentException if the stored value is not a colour
      // string such as #RRGGBB.
      bg.setBackgroundColor(Color.parseColor(PreferenceStore.getInstance().getPref(view.getContext(),"COLOR")));
      Cache_s cache = new Cache_s(view.getRootView().getContext());
      cache.fetch("http://" + PreferenceStore.getInstance().getPref(view.getContext(), "IDCLIENTE") + ".stationhub.example/?modulo=programacion", new Cache_s.CacheFetchCallback(){
          @Override
          public void onSuccess(String text)
          {
              // The row was unbound before the reply came.
              if (titulo == null) {
                  return;
              }
              try {
                  JSONObject jsonObject = new JSONObject(text.toString());
              } catch (JSONException e) {
                  e.printStackTrace();
              }
              try {
                  JSONObject json = new JSONObject(text);
                  // Without a programa key, the row keeps whatever title and image it already had.
                  if(json.has("programa")) { final String vivo = json.getString("programa");
                      titulo.setText(vivo);
                      try {
                          // Glide.with throws IllegalArgumentException when the context's activity
                          // has already been destroyed; the catch keeps that from crashing the
                          // callback.
                          Glide.with(view.getContext()).load(json.getString("portada")).error(R.drawable.pro_defecto).into(img);
                      } catch (IllegalArgumentException e) {
                          Log.i("okkkkkkkkkkk", "GLIDE ERROOR");
                      }
                  }
              } catch (JSONException e) { e.printStackTrace(); }
          }

          @Override
          public void onError(String error) {

          }
      });
  }

  @Override
  public void unbindView() {
      if (unbinder != null) {
          unbinder.unbind();
      }
  }
}
