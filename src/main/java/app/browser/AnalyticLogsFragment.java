/*
 * Shows one of two lists of logged analytics events, chosen by the page number in the arguments.
 * Page 0 reads the "firebase_logs" JSON array and page 1 reads the "ga_logs" array, both from the
 * "shared_prefs_events" preferences. Each array element becomes an event model whose strings are
 * unquoted by stripQuotes, and the list goes to a RecyclerView adapter. A clear button blanks the
 * stored JSON and empties the list on screen. pageNumber is read in onCreate, which the fragment
 * lifecycle runs before onCreateView.
 */
package app.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.files.adapter.AnalyticFirebaseLogAdapter;
import app.files.adapter.AnalyticGoogleAnalyticsLogAdapter;
import app.media.model.AnalyticsEvent;
import app.media.model.GaEvent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rensaren.files.R;

import java.util.ArrayList;

public class AnalyticLogsFragment extends Fragment {
    public int pageNumber;
    /**
     * Holders for the optional custom dimension values of the GA element being parsed. They are
     * reset after each element, so no value carries over to the next one.
     */
    public String gaCustomDimen2;
    public String gaCustomDimen3;
    public String gaCustomDimen4;
    public String gaCustomDimen5;
    public AnalyticFirebaseLogAdapter firebaseAdapter;
    public AnalyticGoogleAnalyticsLogAdapter gaAdapter;
    public View rootView;
    public SharedPreferences prefs;
    public Button clearButton;

    /**
     * These lists are handed to the adapters. The clear handlers empty these same instances and
     * then notify the adapters.
     */
    public ArrayList<AnalyticsEvent> firebaseLogs = new ArrayList<>();
    public ArrayList<GaEvent> gaLogs = new ArrayList<GaEvent>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments pageNumber stays 0, so the first page is shown.
            pageNumber = getArguments().getInt("argument_page_number_analytic_logs");
        }
    }

    /**
     * Drops the first and last character. This turns the quoted text that JsonElement.toString
     * gives for a JSON string, such as "10:05" with its quotes (seven characters), into 10:05.
     * Null passes through, so a missing field stays null. The input is expected to have at least
     * two characters.
     */
    public final String stripQuotes(String str) {
        return str != null ? str.substring(1, str.length() - 1) : str;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only pages 0 and 1 build a view. Any other value returns rootView unchanged, which is
        // null when nothing was inflated before.
        switch (pageNumber) {
            case 0:
                rootView = inflater.inflate(R.layout.fragment_analytic_logs_firebase, container, false);

                RecyclerView firebaseAnalyticsRecycler = rootView.findViewById(R.id.recycler_view_analytic_logs_firebase);
                firebaseAnalyticsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

                // DownloadProgressFragment reads the same preferences file. The stored value is a
                // JSON array of objects whose keys start with "m".
                prefs = getActivity().getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
                String jsonFirebaseLogs = prefs.getString("firebase_logs", "");
                // The list field outlives the view, so without this clear a second onCreateView
                // would append duplicate entries.
                firebaseLogs.clear();

                // An empty string is the "no logs" state. The clear button writes it, and it is
                // also the default when the key is absent, so nothing is parsed.
                if (!jsonFirebaseLogs.equals("")) {
                    JsonArray array = JsonParser.parseString(jsonFirebaseLogs).getAsJsonArray();
                    for (int i = 0; i < array.size(); i++) {
                        JsonObject obj = array.get(i).getAsJsonObject();
                        // get returns null for an absent key, which gives a null field in the
                        // event. Present values keep their JSON quotes until stripQuotes removes
                        // them.
                        String time = obj.get("mTime") != null ? obj.get("mTime").toString() : null;
                        String category = obj.get("mFirebaseCategory") != null ? obj.get("mFirebaseCategory").toString() : null;
                        String parameter = obj.get("mFirebaseParameter") != null ? obj.get("mFirebaseParameter").toString() : null;
                        String value = obj.get("mFirebaseValue") != null ? obj.get("mFirebaseValue").toString() : null;
                        firebaseLogs.add(new AnalyticsEvent(stripQuotes(time), stripQuotes(category), stripQuotes(parameter), stripQuotes(value)));
                    }
                }

                firebaseAdapter = new AnalyticFirebaseLogAdapter(firebaseLogs);
                firebaseAnalyticsRecycler.setAdapter(firebaseAdapter);

                clearButton = rootView.findViewById(R.id.button_clear_logs);
                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The handler writes an empty string rather than removing the key. This
                        // matches the empty check above, so the next load shows no entries.
                        prefs.edit().putString("firebase_logs", "").apply();
                        firebaseLogs.clear();
                        // The adapter already holds this list. The reassignment keeps the two in
                        // step, and notifyDataSetChanged redraws the now-empty list.
                        firebaseAdapter.items = firebaseLogs;
                        firebaseAdapter.notifyDataSetChanged();
                    }
                });
                break;

            case 1:
                rootView = inflater.inflate(R.layout.fragment_analytic_logs_google_analytics, container, false);

                RecyclerView googleAnalyticsRecycler = rootView.findViewById(R.id.recycler_view_analytic_logs_ga);
                googleAnalyticsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

                prefs = getActivity().getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
                String jsonGaLogs = prefs.getString("ga_logs", "");
                gaLogs.clear();

                if (!jsonGaLogs.equals("")) {
                    JsonArray array = JsonParser.parseString(jsonGaLogs).getAsJsonArray();
                    for (int i = 0; i < array.size(); i++) {
                        JsonObject obj = array.get(i).getAsJsonObject();
                        String time = obj.get("mTime") != null ? obj.get("mTime").toString() : null;
                        String category = obj.get("mGACategory") != null ? obj.get("mGACategory").toString() : null;
                        String action = obj.get("mGAAction") != null ? obj.get("mGAAction").toString() : null;
                        String label = obj.get("mGALabel") != null ? obj.get("mGALabel").toString() : null;
                        // Each dimension is optional per event. When its key is missing, the field
                        // stays null from the reset below.
                        if (obj.get("mGACustomDimen2") != null) {
                            gaCustomDimen2 = obj.get("mGACustomDimen2").toString();
                        }
                        if (obj.get("mGACustomDimen3") != null) {
                            gaCustomDimen3 = obj.get("mGACustomDimen3").toString();
                        }
                        if (obj.get("mGACustomDimen4") != null) {
                            gaCustomDimen4 = obj.get("mGACustomDimen4").toString();
                        }
                        if (obj.get("mGACustomDimen5") != null) {
                            gaCustomDimen5 = obj.get("mGACustomDimen5").toString();
                        }
                        gaLogs.add(new GaEvent(stripQuotes(time), stripQuotes(category), stripQuotes(action), stripQuotes(label), stripQuotes(gaCustomDimen2), stripQuotes(gaCustomDimen3), stripQuotes(gaCustomDimen4), stripQuotes(gaCustomDimen5)));

                        // The reset stops an event that lacks a dimension from inheriting the
                        // value read from the previous element.
                        gaCustomDimen2 = null;
                        gaCustomDimen3 = null;
                        gaCustomDimen4 = null;
                        gaCustomDimen5 = null;
                    }
                }

                gaAdapter = new AnalyticGoogleAnalyticsLogAdapter(gaLogs);
                googleAnalyticsRecycler.setAdapter(gaAdapter);

                clearButton = rootView.findViewById(R.id.button_clear_logs);
                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Applies the same clearing steps as the first page, to the "ga_logs" key
                        // and the GA list.
                        prefs.edit().putString("ga_logs", "").apply();
                        gaLogs.clear();
                        gaAdapter.items = gaLogs;
                        gaAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }

        return rootView;
    }
}
