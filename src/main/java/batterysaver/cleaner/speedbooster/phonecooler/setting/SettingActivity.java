/*
 * Lists each language code from the setting_languages array under its native name, e.g. "es" as
 * "español". Tapping a row stores that code through LanguageManager, sends the
 * "action_change_language" broadcast and finishes this screen; its page report is "setting" with
 * type 2.
 */
package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Locale;

import batterysaver.cleaner.speedbooster.phonecooler.BaseActivity;
import batterysaver.cleaner.speedbooster.phonecooler.setting.language.LanguageManager;
import batterysaver.cleaner.speedbooster.taskkiller.phonecooler.R;

/**
 * Lists the languages; picking one stores it and tells the open screens to close.
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        final String[] languages = getResources().getStringArray(R.array.setting_languages);
        String[] names = new String[languages.length];
        for (int i = 0; i < languages.length; i++) {
            // Each name is rendered in its own locale, so the list reads the same whatever the
            // current language.
            Locale locale = new Locale(languages[i]);
            names[i] = locale.getDisplayLanguage(locale);
        }
        ListView list = findViewById(R.id.setting_language_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code is stored before the broadcast, so a receiver that reads the language
                // already sees the new one.
                LanguageManager.setLanguage(SettingActivity.this, languages[position]);
                sendBroadcast(new Intent("action_change_language"));
                finish();
            }
        });
    }

    @Override
    protected String getPageId() {
        return "setting";
    }

    @Override
    protected int getPageType() {
        return 2;
    }
}
