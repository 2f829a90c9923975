/*
 * Lists saved translation history newest first, or shows an empty view whose link switches the
 * pager to the translate page. getInstance hands out one held fragment. onCreate replaces it with
 * whichever instance the system builds, and onDestroy clears it. The list is rebuilt on each
 * onResume, so entries saved elsewhere appear when the user comes back.
 */
package com.camera.translator.fullscanner.view.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.camera.translator.fullscanner.R;
import com.camera.translator.fullscanner.controller.adapter.RVHistoryAdapter;
import com.camera.translator.fullscanner.controller.database.HistoryHelper;
import com.camera.translator.fullscanner.model.History;
import com.camera.translator.fullscanner.view.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

public class HistoryFragment extends Fragment implements View.OnClickListener{
    /**
     * Shared by getInstance and the lifecycle methods that keep it current.
     */
    private static HistoryFragment instance;

    private View emptyView;
    private TextView letTransText;
    private RecyclerView historyList;

    private HistoryHelper historyHelper;

    private ArrayList<History> histories;
    /**
     * Lazily created. A fragment that the activity restores takes the place of the held one, and a
     * destroyed one is dropped.
     */
    public static HistoryFragment getInstance(){
        if(instance==null){
            instance = new HistoryFragment();
            instance.setArguments(new Bundle());
        }
        return instance;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system restores registers itself, so getInstance returns the one actually
        // attached.
        instance = this;
    }

    @Override
    public void onDestroy() {
        // Clears the reference only when it points at this fragment, so a newer instance is not
        // dropped.
        if(instance==this){
            instance = null;
        }
        super.onDestroy();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // onResume runs after onViewCreated, so the helper is set before loadHistory uses it.
        historyHelper = HistoryHelper.getInstance(getActivity());
    }
    private void initViews(View rootView){
        emptyView = rootView.findViewById(R.id.v_empty);
        letTransText = rootView.findViewById(R.id.tvLetTrans);
        letTransText.setOnClickListener(this);

        historyList = rootView.findViewById(R.id.rv_history);
        historyList.setHasFixedSize(true);
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(getActivity());
        historyList.setLayoutManager(historyLayoutManager);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistory();
    }

    private void loadHistory(){
        // The list from getAll is reversed in place, e.g. [a, b, c] becomes [c, b, a], and a new
        // adapter is attached on each resume.
        histories = historyHelper.getAll();
        if(histories.size()>0){
            Collections.reverse(histories);
            emptyView.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);

            RVHistoryAdapter adapter = new RVHistoryAdapter(getActivity(), this, histories);
            historyList.setAdapter(adapter);
        }else{
            emptyView.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvLetTrans:
                showTranslatePage();
                break;
        }
    }

    private void showTranslatePage(){
        ((MainActivity)getActivity()).viewPager.setCurrentItem(0);
    }
}
