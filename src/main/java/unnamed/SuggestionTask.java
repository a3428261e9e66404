package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Fetches search suggestions for the typed words (params[0]) off the main thread from the
 * SUGGEST_URL setting (answer: ["words", ["suggestion", ...]]), and hands them to the listener
 * on the main thread while the activity is alive. A failed fetch gives an empty list.
 */
public class SuggestionTask extends AsyncTask<String, Void, ArrayList<String>> {
    public interface Listener {
        void onSuggestions(ArrayList<String> suggestions);
    }

    private final WeakReference<Activity> activity;
    private final Listener listener;

    public SuggestionTask(WeakReference<Activity> activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        ArrayList<String> out = new ArrayList<>();
        Activity a = activity.get();
        if (a == null) {
            return out;
        }
        try {
            String url = AdSetup.getStringConfig(a, ServerConfig.KEY_SUGGEST_URL, ServerConfig.SUGGEST_URL)
                    + URLEncoder.encode(params[0], "UTF-8");
            JSONArray suggestions = new JSONArray(YouTubeApi.fetchBody(url)).getJSONArray(1);
            for (int i = 0; i < suggestions.length(); i++) {
                out.add(suggestions.getString(i));
            }
        } catch (Throwable ignored) {
        }
        return out;
    }

    @Override
    protected void onPostExecute(ArrayList<String> suggestions) {
        Activity a = activity.get();
        if (a != null && !a.isFinishing() && !a.isDestroyed()) {
            listener.onSuggestions(suggestions);
        }
    }
}
