/*
 * Screen shown when the loader reports the client as suspended. It has no action bar and only a
 * close button, which finishes the activity.
 */
package aplicacion;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.turadioinfo.app251903radiovision.R;

public class Suspendido extends AppCompatActivity {

    public Button closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a_suspendido);

        closeButton = findViewById(R.id.cerrar);

        getSupportActionBar().hide();


        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Iniciar has already finished, so closing does not return to the loader.
                finish();
            }
        });



    }
}
