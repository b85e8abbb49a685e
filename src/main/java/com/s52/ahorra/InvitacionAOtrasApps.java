/*
 * Shows a screen of links to other apps, where each row opens that package's store listing and
 * falls back to a browser when the store app cannot handle the link. onCreate binds the views,
 * sets the toolbar with an up arrow, wires the click listeners and loads one rounded icon through
 * Glide. A tap goes to abrirPlayStore, and on failure to goSitioWeb, with both using the same
 * details URL built from a package id. The third row only exists for Spanish-language devices.
 */
package com.s52.ahorra;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.Arrays;
import java.util.Locale;

public class InvitacionAOtrasApps extends AppCompatActivity {
    Toolbar toolbar;
    LinearLayout llAhorroDeDinero, llAhorrarDinero, llTandasDeDinero;
    ImageView ivAhorrarDinero;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invitacion_aotras_apps);
        toolbar = findViewById(R.id.toolbar);
        llAhorroDeDinero = findViewById(R.id.llAhorroDeDinero);
        llAhorrarDinero = findViewById(R.id.llAhorrarDinero);
        llTandasDeDinero = findViewById(R.id.llTandasDeDinero);
        ivAhorrarDinero = findViewById(R.id.ivAhorrarDinero);

        // cambiar color de barra de estado en Android 14 hacia abajo
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        }

        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar only because setSupportActionBar ran first;
        // swapping these two lines would make this call throw NullPointerException.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        llAhorroDeDinero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String id = "com.money.saving";
                abrirPlayStore(id);
            }
        });
        llAhorrarDinero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String id = "puerquito.alcancia.de.ahorro";
                abrirPlayStore(id);
            }
        });
        // Only the language code is compared, so every Spanish locale matches; elsewhere the row
        // is set to GONE, takes no layout space and never gets a listener.
        if (!Locale.getDefault().getLanguage().equals("es")) {
            llTandasDeDinero.setVisibility(View.GONE);
        } else {
            llTandasDeDinero.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String id = "com.tandasdedinero";
                    abrirPlayStore(id);
                }
            });
        }
        bordeRedondo(R.drawable.icono_ahorrar_dinero, ivAhorrarDinero);
    }

    /**
     * Loads the drawable resource id into the view, centre-cropped, with all four corners rounded
     * by 15 dp converted to pixels; inside the MultiTransformation the crop runs first, so the
     * corners are cut on the cropped bitmap.
     */
    private void bordeRedondo(int id, ImageView imageView) {
        RequestOptions requestOptions = new RequestOptions();
        int pixeles = obtenerPixeles(15);

        RequestOptions requestOptionsTransform = requestOptions.transform(
                new MultiTransformation<>(
                        Arrays.asList(
                                new CenterCrop(),
                                new GranularRoundedCorners(pixeles, pixeles, pixeles, pixeles)
                        )
                )
        );
        Glide.with(this)
                .load(id)
                .centerCrop()
                .apply(requestOptionsTransform)
                .into(imageView);
    }

    /**
     * Converts dp to px by multiplying by the screen density and truncating toward zero, e.g. 15
     * dp at density 2.75 gives 41.25, returned as 41.
     */
    private int obtenerPixeles(int valorDP) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (valorDP * density);
    }

    /**
     * setPackage limits the VIEW intent to the store app; if that app is absent startActivity
     * throws, and the catch hands the same URL to goSitioWeb. For example, "com.money.saving"
     * becomes the details URL ending in id=com.money.saving.
     */
    private void abrirPlayStore(String paquete) {
        Intent miIntent = new Intent(Intent.ACTION_VIEW);
        String url = "https://play.google.com/store/apps/details?id=" + paquete;
        miIntent.setData(Uri.parse(url));
        miIntent.setPackage("com.android.vending");
        try {
            startActivity(miIntent);
        } catch (Exception e) {
            goSitioWeb(url);
        }
    }
    /**
     * Tries the Chrome navigate scheme first; resolveActivity returns null when no installed app
     * handles it, and then the plain https URL replaces the data so any browser can open it.
     */
    private void goSitioWeb(String url) {
        // intentar abrir en navegador Chrome
        Uri uri = Uri.parse("googlechrome://navigate?url=" + url);
        Intent miIntent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = getPackageManager();
        if (miIntent.resolveActivity(packageManager) == null) {
            // Chrome no encontrado en el dispositivo
            miIntent.setData(Uri.parse(url));
        }
        startActivity(miIntent);
    }

}
