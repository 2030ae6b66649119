/*
 * Base activity that subclasses configure through abstract hooks: the content view, whether a
 * toolbar shows, detail theme overrides and Up navigation. onCreate puts the detail style over the
 * theme before the super call, then sets the content and wires the toolbar. Up navigation uses an
 * ordered array of activity class names, where a screen's parent is the name just before its own.
 * Pressing Home starts that parent with CLEAR_TOP and finishes this screen.
 */
package com.mivorio.dev795653.app930867;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Locale;

/**
 * The base of the app's screens: content view, toolbar and the Up arrow to the parent screen.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Checks the name of the theme an activity runs with.
     */
    public static class ThemeChecker {
        public boolean isTheme(Context context, String name) {
            String themeName = context.getResources().getResourceEntryName(ThemeResolver.getThemeResId(context));
            // Both names are lowercased with a fixed locale, so a check for "dark" matches a theme
            // entry named "AppTheme_Dark".
            return themeName.toLowerCase(Locale.US).contains(name.toLowerCase(Locale.US));
        }
    }

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called when an ad service becomes ready after the screen was created.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // The overrides go on before super.onCreate and before the content view, so the
            // inflated views see them.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            // The arrow shows only when the subclass allows Up and its class name has a
            // predecessor in the array.
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable() && getParentClassName() != null);
        }
    }

    protected void setToolbarTitle(int titleResId) {
        getSupportActionBar().setTitle(titleResId);
    }

    /**
     * The screen listed before this one, or null for the first.
     */
    private String getParentClassName() {
        String[] classNames = getParentClassNamesArray();
        // Starting at 1 skips the first entry, which has no predecessor. For {A, B, C}, C gives B,
        // while A or an unlisted class gives null.
        for (int i = 1; i < classNames.length; i++) {
            if (classNames[i].equals(getClass().getName())) {
                return classNames[i - 1];
            }
        }
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String parentClassName = item.getItemId() == android.R.id.home ? getParentClassName() : null;
        if (parentClassName != null) {
            Intent intent = new Intent().setClassName(this, parentClassName);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
