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

import c.i.e.m;
import c.i.e.r_2;
import c.i.e.s_2;

import com.rensaren.files.R;

import java.util.ArrayList;

public class AnalyticLogsFragment extends Fragment {
    public int pageNumber;
    public String gaCustomDimen2;
    public String gaCustomDimen3;
    public String gaCustomDimen4;
    public String gaCustomDimen5;
    public AnalyticFirebaseLogAdapter firebaseAdapter;
    public AnalyticGoogleAnalyticsLogAdapter gaAdapter;
    public View rootView;
    public SharedPreferences prefs;
    public Button clearButton;

    public ArrayList<AnalyticsEvent> firebaseLogs = new ArrayList<>();
    public ArrayList<GaEvent> gaLogs = new ArrayList<GaEvent>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageNumber = getArguments().getInt("argument_page_number_analytic_logs");
        }
    }

    public final String stripQuotes(String str) {
        return str != null ? str.substring(1, str.length() - 1) : str;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        switch (pageNumber) {
            case 0:
                rootView = inflater.inflate(R.layout.fragment_analytic_logs_firebase, container, false);

                RecyclerView firebaseAnalyticsRecycler = rootView.findViewById(R.id.recycler_view_analytic_logs_firebase);
                Context context = getActivity();
                firebaseAnalyticsRecycler.setLayoutManager(new LinearLayoutManager(context));

                prefs = getActivity().getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
                String jsonFirebaseLogs = prefs.getString("firebase_logs", "");
                firebaseLogs.clear();

                if (!jsonFirebaseLogs.equals("")) {
                    s_2 parser = new s_2();
                    m array = parser.a(jsonFirebaseLogs).f();
                    for (int i = 0; i < array.size(); i++) {
                        r_2 obj = array.get(i).g();
                        String time = obj.a("mTime") != null ? obj.a("mTime").toString() : null;
                        String category = obj.a("mFirebaseCategory") != null ? obj.a("mFirebaseCategory").toString() : null;
                        String parameter = obj.a("mFirebaseParameter") != null ? obj.a("mFirebaseParameter").toString() : null;
                        String value = obj.a("mFirebaseValue") != null ? obj.a("mFirebaseValue").toString() : null;
                        firebaseLogs.add(new AnalyticsEvent(stripQuotes(time), stripQuotes(category), stripQuotes(parameter), stripQuotes(value)));
                    }
                }

                firebaseAdapter = new AnalyticFirebaseLogAdapter(firebaseLogs);
                firebaseAnalyticsRecycler.setAdapter(firebaseAdapter);

                clearButton = rootView.findViewById(R.id.button_clear_logs);
                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        prefs.edit().putString("firebase_logs", "").apply();
                        firebaseLogs.clear();
                        firebaseAdapter.items = firebaseLogs;
                        firebaseAdapter.notifyDataSetChanged();
                    }
                });
                break;

            case 1:
                rootView = inflater.inflate(R.layout.fragment_analytic_logs_google_analytics, container, false);

                RecyclerView googleAnalyticsRecycler = rootView.findViewById(R.id.recycler_view_analytic_logs_ga);
                Context context1 = getActivity();
                googleAnalyticsRecycler.setLayoutManager(new LinearLayoutManager(context1));

                prefs = getActivity().getSharedPreferences("shared_prefs_events", Context.MODE_PRIVATE);
                String jsonGaLogs = prefs.getString("ga_logs", "");
                gaLogs.clear();

                if (!jsonGaLogs.equals("")) {
                    s_2 parser = new s_2();
                    m array = parser.a(jsonGaLogs).f();
                    for (int i = 0; i < array.size(); i++) {
                        r_2 obj = array.get(i).g();
                        String time = obj.a("mTime") != null ? obj.a("mTime").toString() : null;
                        String category = obj.a("mGACategory") != null ? obj.a("mGACategory").toString() : null;
                        String action = obj.a("mGAAction") != null ? obj.a("mGAAction").toString() : null;
                        String label = obj.a("mGALabel") != null ? obj.a("mGALabel").toString() : null;
                        if (obj.a("mGACustomDimen2") != null) {
                            gaCustomDimen2 = obj.a("mGACustomDimen2").toString();
                        }
                        if (obj.a("mGACustomDimen3") != null) {
                            gaCustomDimen3 = obj.a("mGACustomDimen3").toString();
                        }
                        if (obj.a("mGACustomDimen4") != null) {
                            gaCustomDimen4 = obj.a("mGACustomDimen4").toString();
                        }
                        if (obj.a("mGACustomDimen5") != null) {
                            gaCustomDimen5 = obj.a("mGACustomDimen5").toString();
                        }
                        gaLogs.add(new GaEvent(stripQuotes(time), stripQuotes(category), stripQuotes(action), stripQuotes(label), stripQuotes(gaCustomDimen2), stripQuotes(gaCustomDimen3), stripQuotes(gaCustomDimen4), stripQuotes(gaCustomDimen5)));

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
