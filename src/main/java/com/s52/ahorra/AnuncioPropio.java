/*
 * Shows a full-window notice about data consent that the user cannot leave with the back button or
 * a touch outside. The user leaves through the close button or a successful change of consent
 * settings. When the launching intent sets "cuentaRegresiva", the close button stays hidden behind
 * a six-second countdown; otherwise it appears at once. Changing settings opens the User Messaging
 * Platform privacy options form and, if it reports no error, finishes with RESULT_OK.
 */
package com.s52.ahorra;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ump.UserMessagingPlatform;
import com.s52.ahorra.na.ConsentHelper;

public class AnuncioPropio extends AppCompatActivity {

    ImageButton ibCerrar;
    TextView tvCuentaRegresiva;
    TextView tvLeerMas;
    ProgressBar progressBar;
    Button btnCambiarConfiguracion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An enabled callback that does nothing swallows back presses, so the countdown cannot be
        // skipped this way.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // El botón atrás no hace nada en esta pantalla
            }
        });

        setContentView(R.layout.activity_anuncio_propio);

        ibCerrar = findViewById(R.id.ibCerrar);
        tvCuentaRegresiva = findViewById(R.id.tvCuentaRegresiva);
        tvLeerMas = findViewById(R.id.tvLeerMas);
        progressBar = findViewById(R.id.progressBar);
        btnCambiarConfiguracion = findViewById(R.id.btnCambiarConfiguracion);

        this.setFinishOnTouchOutside(false);

        ibCerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        tvLeerMas.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSitioWeb("https://privacidad.example/consentimiento-datos");
            }
        });

        btnCambiarConfiguracion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form reports back through the lambda; on error the screen stays open and an
                // error dialog is shown instead.
                UserMessagingPlatform.showPrivacyOptionsForm(
                        AnuncioPropio.this,
                        formError -> {
                            if (formError != null) {
                                // Manejar error.
                                ConsentHelper.alertDialogErrorPrivacidad(AnuncioPropio.this);
                            } else {
                                // Variar la configuración del consentimiento
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                );
            }
        });

        // Obtiene las dimensiones de la pantalla en píxeles
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

        // Establece el tamaño de la ventana
        float width = 1f;
        float height = 1f;

        // Both factors are 1, so the window takes the full screen size in pixels, e.g. 1080 x 2400
        // stays 1080 x 2400.
        getWindow().setLayout((int) (screenWidth * width), (int) (screenHeight * height));

        if (getIntent().getBooleanExtra("cuentaRegresiva", false)) {
            // Counts down 6000 ms with a tick every second; each tick shows the whole seconds
            // left.
            new CountDownTimer(6000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, e.g. 5999 ms shows 5; a tick with under a second
                    // left gives 0, which swaps the number for the progress bar until onFinish
                    // reveals the close button.
                    long segundosRestantes = millisUntilFinished / 1000;
                    if (segundosRestantes == 0) {
                        tvCuentaRegresiva.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        tvCuentaRegresiva.setText(String.valueOf(segundosRestantes));
                    }
                }

                public void onFinish() {
                    tvCuentaRegresiva.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    ibCerrar.setVisibility(View.VISIBLE);
                }
            }.start();
        } else {
            tvCuentaRegresiva.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            ibCerrar.setVisibility(View.VISIBLE);
        }

    }

    private void goSitioWeb(String sitioWeb){
        Uri uri = Uri.parse("googlechrome://navigate?url="+sitioWeb);
        Intent myAppLinks = new Intent(Intent.ACTION_VIEW, uri);

        if (myAppLinks.resolveActivity(getPackageManager()) == null) {
            // Chrome no está instalado
            // Navega a la página web
            myAppLinks.setData(Uri.parse(sitioWeb));
        }
        startActivity(myAppLinks);
    }

}
