/*
 * Starts the launcher screen once and takes the first activity it starts. It then builds that
 * activity from the same intent and prints the visible text it shows. print walks the view tree
 * depth first and skips any hidden view together with everything under it.
 */
package com.selmevia.xinhuoweiyingjia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmevia.xinhuoweiyingjia.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: launches the manifest's launcher activity against the stand-in
 * server and prints the screen it reaches and what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends ServerTestBase {

    @Test
    public void launch() throws Exception {
        // setup() runs create, start and resume, so the launcher's startup work begins here;
        // waitForStarted then runs the main looper until that work starts the next screen.
        Robolectric.buildActivity(IndexActivity.class).setup();
        Intent next = waitForStarted();
        // The class named in the intent's component is loaded by reflection and narrowed to
        // Activity; building it with the intent keeps the intent's extras available to the new
        // screen.
        Activity screen = Robolectric.buildActivity(Class.forName(className(next)).asSubclass(Activity.class), next)
                .setup().get();
        System.out.println("server: " + server.getBase());
        System.out.println("screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        // Only the latest toast is printed; any earlier toasts are not shown.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view) {
        // A view that is INVISIBLE or GONE returns before its children are visited, so text inside
        // a hidden container never prints.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text, buttons included since they extend TextView, print nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  shows: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
