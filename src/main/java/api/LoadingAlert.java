/*
 * Inflates the alerta_cargando layout from an Activity context and wires its error text and
 * refresh button. Tapping either one asks the TuRadioInfo host, through AppRefresher, to refresh
 * its fragment. The error text and button start invisible, and the constructor ends by hiding the
 * progress bar. The context must be both an Activity and a TuRadioInfo: the constructor casts it
 * to Activity and the click handlers cast it to TuRadioInfo.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aplicacion.TuRadioInfo;

import com.turadioinfo.app251903radiovision.R;

public class LoadingAlert {

    private Context context;
    private ProgressBar progressBar;
    private TextView errorText;
    private Button refreshButton;

    public LoadingAlert(Context context) {

        this.context = context;

        ViewGroup parentView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content).getRootView();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alerta_cargando, null);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
        errorText = (TextView) dialogView.findViewById(R.id.error);
        refreshButton = (Button) dialogView.findViewById(R.id.refre);
        errorText.setVisibility(View.INVISIBLE);
        refreshButton.setVisibility(View.INVISIBLE);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new AppRefresher is built on each tap, and the cast to TuRadioInfo happens at
                // click time.
                new AppRefresher((TuRadioInfo) context).refresh();
            }
        });
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AppRefresher((TuRadioInfo) context).refresh();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout panel = new RelativeLayout(context);
        hide();
    }

    /**
     * Hides only the progress bar. INVISIBLE keeps its layout space, and the error text and button
     * are left as they are.
     */
    public void hide() {
        progressBar.setVisibility(View.INVISIBLE);
    }
}
