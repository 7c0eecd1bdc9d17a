/*
 * Shows categories fetched from the API in a two-column grid and, on a tap, replaces itself with a
 * TvListFragment listing that category. onCreateView builds the root view and progress dialog,
 * then the base onViewCreated calls initViews, which either starts the request or, when one was
 * already made, rebuilds the grid from the kept list. The request callback fills categories and
 * builds the grid only while the fragment is attached to an activity. The navigated flag stops
 * onResume from setting the home title once a category has been opened.
 */
package com.elrizo.blackpink.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.elrizo.blackpink.R;
import com.elrizo.blackpink.adapters.DataGridAdapter;
import com.elrizo.blackpink.application.AppManager;
import com.elrizo.blackpink.connection.ApiClient;
import com.elrizo.blackpink.connection.CategoryData;
import com.elrizo.blackpink.utils.Constant;
import com.elrizo.blackpink.utils.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {


    public DataGridAdapter adapter;
    ProgressDialog progressDialog;
    /**
     * Set when a category is tapped and not cleared anywhere in this class, so onResume then
     * leaves the title alone.
     */
    boolean navigated;

    private void configureProgressDialog() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading...");
    }

    @Override
    protected void initViews() {
        // requested survives view recreation, such as returning from the back stack, so the list
        // is shown again without a second request.
        if(!requested) {
            loadCategories(Constant.JSON_FOLDER + "&type=getCat");
        } else {
            showCategories();
        }
    }

    private void showCategories() {
        adapter = new DataGridAdapter(categories);
        // Each call creates a new adapter, layout manager and decoration for the freshly inflated
        // view.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 2);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(getActivity().getApplicationContext(), R.dimen.item_offset);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_tv);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(spacingItemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setClickListener(new OnItemClickListener() {
            public void onItemClick(View view, int position) {
                navigated = true;
                CategoryData category = categories.get(position);
                Log.d("TV", category.getName());
                recyclerView.setVisibility(View.GONE);
                // The tapped category name becomes both the query and the bar title, with type
                // "cat"; TvListFragment reads these back in its onCreateView.
                Fragment fragment = new TvListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", "cat");
                bundle.putString("query", category.getName());
                bundle.putString("bartitle", category.getName());
                fragment.setArguments(bundle);
                showFragment(fragment);
            }
        });
    }


    /**
     * Replaces the container's content and adds the transaction to the back stack, so Back returns
     * to this fragment.
     */
    public void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    boolean requested;
    public void loadCategories(String url) {
        // Set before the call is queued, so a view rebuilt while the call is in flight will not
        // start another.
        requested = true;
        Call<List<CategoryData>> call =  ApiClient.getApi().getCategories(url);
        // The dialog exists here because onCreateView creates it before onViewCreated leads to
        // this call.
        progressDialog.show();
        call.enqueue(new Callback<List<CategoryData>>() {
            public void onResponse(Call<List<CategoryData>> call, Response<List<CategoryData>> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    // The response body is copied into a new list before it is displayed. Once the
                    // fragment has left its activity, the list is only kept.
                    categories = new ArrayList<CategoryData>(response.body());
                    if (getActivity() != null) showCategories();
                } else {

                    // A null body only logs, and requested stays true, so the request is not
                    // repeated when the view is rebuilt.
                    Log.d("TV", "RESP NULL");

                }
            }

            @Override
            public void onFailure(Call<List<CategoryData>> call, Throwable t) {
                progressDialog.dismiss();
                // String.valueOf turns a null message into the text "null" for the log.
                Log.d("ERR", String.valueOf(t.getMessage()));
            }

        });

    }



    /**
     * Pads every side of each item by the same spacing, so neighbouring items end up twice that
     * far apart.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        SpacingItemDecoration(Context context, int spacingResId) {
            // Converts the dimension resource to whole pixels for the current screen density.
            this(context.getResources().getDimensionPixelSize(spacingResId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }

    @Override
    protected void initData() {

    }
    View rootView;
    RecyclerView recyclerView;
    private List<CategoryData> categories;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container itself.
        rootView = inflater.inflate(R.layout.fragment_data, container, false);
        setHasOptionsMenu(true);
        progressDialog = new ProgressDialog(getActivity());
        configureProgressDialog();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only sets the home title until a category has been tapped.
        if(!navigated) {
            AppManager.getService().getTitleBar().setTitle(getString(R.string.home_title));
        }

    }

}
