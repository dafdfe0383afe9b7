/*
 * Starts MainActivity as the launcher would, prints every visible non-empty text of its first
 * screen in brackets, and checks that 首页 is among them.
 */
package com.ralralia;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralralia.activity.MainActivity;

import org.junit.Test;

/**
 * The README's start command: logs in against the backend stand-in, starts MainActivity as the
 * launcher does and prints what its first screen shows.
 */
public class AppStartTest extends ShopTestBase {

    @Test
    public void startShowsTheHomeScreen() {
        MainActivity main = startMain();
        StringBuilder shown = new StringBuilder();
        collectTexts(screen(main), shown);
        System.out.println("MainActivity shows:" + shown);
        assertTrue(shown.toString().contains("首页"));
    }

    /**
     * The tree is walked depth first in child order. A view that is not VISIBLE cuts off its whole
     * subtree, so text inside a hidden container is skipped.
     */
    private static void collectTexts(View view, StringBuilder into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
