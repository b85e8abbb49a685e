/*
 * Checks the screen that lists the other apps: how it is reached from the main menu and where a
 * tap on one of its rows sends the user. The first test opens it through the main activity's menu
 * item, builds it from the captured intent and expects a view intent aimed at the store package.
 * The second declares only a browser for https links, turns on activity checking and expects the
 * same link with no package set.
 */
package com.s52.ahorra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InvitacionAOtrasAppsTest extends PruebaBase {

    @Test
    public void rowTap_opensTheAppInTheStore() {
        // setup() takes the activity through create, start and resume, so its options menu exists
        // before the item is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.otras_apps);
        // Under Robolectric a started activity is not launched; the intent is only recorded, and
        // it is read back here to build the next screen.
        Intent abierto = shadowOf(main).getNextStartedActivity();
        assertEquals(InvitacionAOtrasApps.class.getName(), abierto.getComponent().getClassName());

        InvitacionAOtrasApps otras = Robolectric.buildActivity(InvitacionAOtrasApps.class, abierto).setup().get();
        // only Spanish devices get the third app
        assertEquals(View.GONE, otras.findViewById(R.id.llTandasDeDinero).getVisibility());
        otras.findViewById(R.id.llAhorroDeDinero).performClick();

        Intent tienda = shadowOf(otras).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertEquals("com.android.vending", tienda.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.money.saving", tienda.getDataString());
    }

    @Test
    public void rowTap_withoutStore_opensTheBrowser() {
        ComponentName navegador = new ComponentName("org.navegador", "org.navegador.Web");
        // The shadow package manager has no store app, so this browser activity, with a filter for
        // VIEW, DEFAULT and https, is the only thing the link can resolve to.
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(navegador);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(navegador, web);
        // With checking on, starting an intent that no activity resolves throws instead of being
        // recorded, so only an intent the browser can take reaches the assertions.
        shadowOf(app()).checkActivities(true);

        InvitacionAOtrasApps otras = Robolectric.buildActivity(InvitacionAOtrasApps.class).setup().get();
        otras.findViewById(R.id.llAhorrarDinero).performClick();

        Intent abierto = shadowOf(otras).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, abierto.getAction());
        // No package is set, so any activity that handles the https link may open it.
        assertNull(abierto.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=puerquito.alcancia.de.ahorro", abierto.getDataString());
    }
}
