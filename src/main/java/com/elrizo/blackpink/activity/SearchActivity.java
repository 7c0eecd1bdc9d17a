/*
 * Runs a search when the keyboard's search action fires. The trimmed text goes into a relative
 * request for page one of the search results. The response replaces the grid's adapter with a new
 * one, whose taps open InfoActivity with the tapped item as the "tv_data" extra. Each search
 * builds a fresh adapter rather than updating the old one.
 */
package com.elrizo.blackpink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.elrizo.blackpink.R;
import com.elrizo.blackpink.adapters.SectionedAdapter;
import com.elrizo.blackpink.connection.ApiClient;
import com.elrizo.blackpink.connection.TvData;
import com.elrizo.blackpink.utils.Constant;
import com.elrizo.blackpink.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the catalogue items whose title holds the word typed, when the keyboard's search action is
 * pressed. Tapping one opens its detail screen.
 */
public class SearchActivity extends BaseActivity {
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_tv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        EditText wordView = (EditText) findViewById(R.id.search_word);
        wordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Other editor actions return false, so the EditText keeps its default handling
                // for them.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                // Trimmed first, so "  live " searches for "live".
                search(view.getText().toString().trim());
                return true;
            }
        });
    }

    private void search(String word) {
        // Only page 1 is requested, so the grid shows that page and nothing beyond it.
        Call<List<TvData>> call = ApiClient.getApi().getTvList(Constant.JSON_FOLDER + "&type=search&query=" + word + "&page=1");
        call.enqueue(new Callback<List<TvData>>() {
            @Override
            public void onResponse(Call<List<TvData>> call, Response<List<TvData>> response) {
                // A null body, as Retrofit gives for an error status, becomes an empty list. That
                // list still replaces the adapter, so a word that matches nothing clears the
                // earlier results.
                final List<TvData> items = response.body() != null ? response.body() : new ArrayList<TvData>();
                SectionedAdapter adapter = new SectionedAdapter();
                adapter.addSection(items, 1);
                adapter.setClickListener(new OnItemClickListener() {
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(SearchActivity.this, InfoActivity.class);
                        // The listener keeps this response's list, so a tap's position is looked
                        // up in the results the adapter was built from.
                        intent.putExtra("tv_data", items.get(position));
                        startActivity(intent);
                    }
                });
                // This runs on the main thread through ApiClient's callback executor, which a view
                // update requires.
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<List<TvData>> call, Throwable t) {
                // A failed request is only logged, and the grid keeps what it showed before.
                Log.d("ERR", String.valueOf(t.getMessage()));
            }
        });
    }
}
