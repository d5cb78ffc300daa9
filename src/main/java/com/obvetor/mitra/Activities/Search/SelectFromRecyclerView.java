/*
 * Lets the user pick one or more rank, unit or station entries from a server-supplied list and
 * hands the picks back to the calling activity. The "parent" extra decides which of three parallel
 * flows runs. initViews loads the matching selected list from the "selectedList" extra and calls
 * the matching search method. That method posts a request with the stored token and, on success,
 * builds one adapter over the fetched list and the selected list, which the search view then
 * filters as the user types. On submit the filter is cleared, and after a delay the flagged items
 * go into the result intent as display strings under "data" and as models under "list".
 */
package com.obvetor.mitra.Activities.Search;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Adapters.Search_Result_Select_Adapter;
import com.obvetor.mitra.Models.Search_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.DebugTools.UED_Log;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;
import com.obvetor.mitra.Utils.UED_Functions.UED_Loader;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SelectFromRecyclerView extends AppCompatActivity {
	/**
	 * Holds the activity itself, so anonymous callbacks can use it for toasts, setResult and
	 * finish without qualifying this.
	 */
	private SelectFromRecyclerView context;
	private SharedPreferences sharedPreferences;
	private String token, parent;
	/**
	 * Stays false unless the fourth role character is '1'; every search request sends it as
	 * IS_ADMIN.
	 */
	private boolean isSearch;
	private Toolbar toolbar;
	private Search_Result_Select_Adapter search_result_select_adapter;
	private RecyclerView recyclerView;
	private ProgressDialog loader;
	@BindView(R.id.search_view)
	MaterialSearchView searchView;
	@BindView(R.id.ll_progress)
	LinearLayout ll_progress;
	@BindView(R.id.ll_not_found)
	LinearLayout ll_not_found;
	
	private Search_Model search_model;
	/**
	 * For each kind, one list holds the full server result and one holds the selected items, but
	 * only the pair matching parent is used in a given run.
	 */
	private ArrayList<Search_Model> rankSearch_modelArrayList;
	/**
	 * These empty defaults are replaced in initViews by the caller's "selectedList" for the chosen
	 * kind only; the other two stay empty, so the submit check effectively tests the chosen kind.
	 */
	private ArrayList<Search_Model> rankSelectedList = new ArrayList<>();
	private ArrayList<Search_Model> unitSearch_modelArrayList;
	private ArrayList<Search_Model> unitSelectedList = new ArrayList<>();
	private ArrayList<Search_Model> stationSearch_modelArrayList;
	private ArrayList<Search_Model> stationSelectedList = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_from_recycler_view);
		
		context = this;
		ButterKnife.bind(this);
		
		sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, MODE_PRIVATE);
		token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");
		// The stored feature string needs at least four characters; the five-character default has
		// '0' at index 3, so isSearch stays false when nothing is stored.
		String roles = sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, "00000");
		if (roles.toCharArray()[3] == '1') {
			isSearch = true;
			UED_Log.printLogE("IsSearch", " -- true");
		}
		
		try {
			// parent is read before the toolbar calls, so a null action bar caught below does not
			// leave it unset for initViews.
			parent = getIntent().getStringExtra("parent");
			toolbar = findViewById(R.id.toolbar_select);
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setTitle("Search Result");
		} catch (NullPointerException e) {
			Log.e("TOOLBAR ERROR", " " + e.getMessage());
		}
		// Needs ButterKnife binding and parent from above, since it touches bound views and
		// switches on parent.
		initViews();
	}
	
	@OnClick(R.id.btn_submit)
	public void onClickSubmit() {
		loader = UED_Loader.showProgressDialog(context, "Please Wait...");
		if (loader.isShowing()) {
			UED_Log.printLogE("Loader", "showing");
		} else {
			loader.show();
		}
		
		// The null check covers a submit tapped before any response has created an adapter.
		if (search_result_select_adapter != null) {
			// Filtering with an empty string resets any query typed into the search view before
			// the selection is read.
			search_result_select_adapter.getFilter().filter("");
		}
		
		// The Handler posts to the main looper, so the collection runs on the UI thread 3000 ms
		// later while the loader stays visible.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				
				Intent intent = new Intent();
				ArrayList<String> selectedTexts = new ArrayList<>();
				
				// A parent matching no case leaves the intent without extras and all three lists
				// as they were.
				switch (parent) {
					case "rank":
						// Clearing drops the incoming preselection and rebuilds it from each
						// fetched model's isSelected flag. For example, 5 ranks with 2 flagged
						// give 2 strings in "data" and 2 models in "list".
						rankSelectedList.clear();
						// The list is null if the fetch failed or has not returned, and then
						// nothing is collected.
						if (rankSearch_modelArrayList != null) {
							for (Search_Model rank_selection : rankSearch_modelArrayList) {
								if (rank_selection.isSelected()) {
									rankSelectedList.add(rank_selection);
									selectedTexts.add(rank_selection.getRANK());
								}
							}
						}
						intent.putExtra("data", selectedTexts);
						intent.putExtra("list", rankSelectedList);
						break;
					
					case "unit":
						unitSelectedList.clear();
						if (unitSearch_modelArrayList != null) {
							for (Search_Model unit_selection : unitSearch_modelArrayList) {
								if (unit_selection.isSelected()) {
									unitSelectedList.add(unit_selection);
									selectedTexts.add(unit_selection.getUNIT());
								}
							}
						}
						intent.putExtra("data", selectedTexts);
						intent.putExtra("list", unitSelectedList);
						break;
					
					case "station":
						stationSelectedList.clear();
						if (stationSearch_modelArrayList != null) {
							for (Search_Model station_selection : stationSearch_modelArrayList) {
								if (station_selection.isSelected()) {
									stationSelectedList.add(station_selection);
									selectedTexts.add(station_selection.getSTATION());
								}
							}
						}
						intent.putExtra("data", selectedTexts);
						intent.putExtra("list", stationSelectedList);
						break;
				}
				
				// With no picks the activity stays open and only shows a toast, so the user can
				// keep selecting.
				if (rankSelectedList.size() <= 0 && unitSelectedList.size() <= 0 && stationSelectedList.size() <= 0) {
					loader.dismiss();
					Toast.makeText(context, "Select First", Toast.LENGTH_SHORT).show();
				} else {
					loader.dismiss();
					// The caller receives RESULT_OK together with this intent in its result
					// callback.
					context.setResult(RESULT_OK, intent);
					context.finish();
				}
			}
		}, 3000);
		
	}
	
	private void initViews() {
		recyclerView = findViewById(R.id.rv_search_results);
		LinearLayoutManager layoutManager = new LinearLayoutManager(SelectFromRecyclerView.this);
		layoutManager.setAutoMeasureEnabled(true);
		
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		recyclerView.setNestedScrollingEnabled(true);
		
		searchView.requestFocus();
		// Both a submitted query and each keystroke go to the adapter's filter; returning false
		// keeps the search view's default handling.
		searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				
				if (search_result_select_adapter != null) {
					search_result_select_adapter.getFilter().filter(query);
				}
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				
				if (search_result_select_adapter != null) {
					search_result_select_adapter.getFilter().filter(newText);
				}
				return false;
			}
		});
		
		searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
			@Override
			public void onSearchViewShown() {
			}
			
			@Override
			public void onSearchViewClosed() {
			}
		});
		
		switch (parent) {
			case "rank":
				// The extra is cast without a type check; whatever the caller put under
				// "selectedList" becomes the preselection handed to the adapter.
				rankSelectedList = (ArrayList<Search_Model>) getIntent().getSerializableExtra("selectedList");
				_searchByRank();
				break;
			
			case "unit":
				unitSelectedList = (ArrayList<Search_Model>) getIntent().getSerializableExtra("selectedList");
				_searchByUnit();
				break;
			
			case "station":
				stationSelectedList = (ArrayList<Search_Model>) getIntent().getSerializableExtra("selectedList");
				_searchByStation();
				break;
		}
	}
	
	/**
	 * Shows only the progress row, then requests all ranks with an empty SHORT, an empty
	 * SHORT_LIST and the IS_ADMIN flag. Retrofit runs the callback on the main thread, so the
	 * views can be changed there directly.
	 */
	private void _searchByRank() {
		ll_progress.setVisibility(View.VISIBLE);
		ll_not_found.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		Search_Model s = new Search_Model();
		s.setSHORT("");
		s.setIS_ADMIN(isSearch);
		s.setSHORT_LIST(new ArrayList<String>());
		Retrofit retrofit = RetroMitra._getRetrofitObject(this);
		Mitra_API_Endpoints mitra_api_endpoints = retrofit.create(Mitra_API_Endpoints.class);
		Call<ApiResponse<Search_Model>> call = mitra_api_endpoints.searchByRank(token, s);
		call.enqueue(new Callback<ApiResponse<Search_Model>>() {
			@Override
			public void onResponse(Call<ApiResponse<Search_Model>> call, Response<ApiResponse<Search_Model>> response) {
				// The progress row is hidden first on every outcome, so success, error and failure
				// each leave exactly one of list or not-found visible.
				ll_progress.setVisibility(View.GONE);
				if (response.isSuccessful()) {
					// Each successful response passes the "NewToken" header to CustomAppData so
					// the stored token can be refreshed.
					CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
					rankSearch_modelArrayList = response.body().getData();
					
					// An empty or missing data list is shown as not found rather than as an empty
					// list.
					if (rankSearch_modelArrayList != null && rankSearch_modelArrayList.size() > 0) {
						recyclerView.setVisibility(View.VISIBLE);
						try {
							// The adapter gets both the full list and the selected list; if
							// construction throws, the trace is printed and the list stays visible
							// with no adapter.
							search_result_select_adapter = new Search_Result_Select_Adapter(rankSearch_modelArrayList, rankSelectedList, SelectFromRecyclerView.this);
							recyclerView.setAdapter(search_result_select_adapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ll_not_found.setVisibility(View.VISIBLE);
					}
				} else if (response.code() == AppConstants.BAD_REQUEST_CODE) {
					Toast.makeText(SelectFromRecyclerView.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, Login.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					ll_not_found.setVisibility(View.VISIBLE);
					Toast.makeText(SelectFromRecyclerView.this, "Server Error", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(Call<ApiResponse<Search_Model>> call, Throwable t) {
				ll_progress.setVisibility(View.GONE);
				ll_not_found.setVisibility(View.VISIBLE);
				Log.d("Search-ERROR", "" + t.getMessage());
			}
		});
	}
	
	/**
	 * Same flow as _searchByRank, differing only in the endpoint and in which list and selection
	 * it fills.
	 */
	private void _searchByUnit() {
		ll_progress.setVisibility(View.VISIBLE);
		ll_not_found.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		Search_Model s = new Search_Model();
		s.setSHORT("");
		s.setIS_ADMIN(isSearch);
		s.setSHORT_LIST(new ArrayList<String>());
		Retrofit retrofit = RetroMitra._getRetrofitObject(this);
		Mitra_API_Endpoints mitra_api_endpoints = retrofit.create(Mitra_API_Endpoints.class);
		Call<ApiResponse<Search_Model>> call = mitra_api_endpoints.searchByUnit(token, s);
		call.enqueue(new Callback<ApiResponse<Search_Model>>() {
			@Override
			public void onResponse(Call<ApiResponse<Search_Model>> call, Response<ApiResponse<Search_Model>> response) {
				ll_progress.setVisibility(View.GONE);
				if (response.isSuccessful()) {
					CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
					unitSearch_modelArrayList = response.body().getData();
					
					if (unitSearch_modelArrayList != null && unitSearch_modelArrayList.size() > 0) {
						recyclerView.setVisibility(View.VISIBLE);
						try {
							search_result_select_adapter = new Search_Result_Select_Adapter(unitSearch_modelArrayList, unitSelectedList, SelectFromRecyclerView.this);
							recyclerView.setAdapter(search_result_select_adapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ll_not_found.setVisibility(View.VISIBLE);
					}
				} else if (response.code() == AppConstants.BAD_REQUEST_CODE) {
					Toast.makeText(SelectFromRecyclerView.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, Login.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					ll_not_found.setVisibility(View.VISIBLE);
					Toast.makeText(SelectFromRecyclerView.this, "Server Error", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(Call<ApiResponse<Search_Model>> call, Throwable t) {
				ll_progress.setVisibility(View.GONE);
				ll_not_found.setVisibility(View.VISIBLE);
				Log.d("Search-ERROR", "" + t.getMessage());
			}
		});
	}
	
	/**
	 * Same flow as _searchByRank, for the station endpoint and station lists.
	 */
	private void _searchByStation() {
		ll_progress.setVisibility(View.VISIBLE);
		ll_not_found.setVisibility(View.GONE);
		recyclerView.setVisibility(View.GONE);
		Search_Model s = new Search_Model();
		s.setSHORT("");
		s.setIS_ADMIN(isSearch);
		s.setSHORT_LIST(new ArrayList<String>());
		Retrofit retrofit = RetroMitra._getRetrofitObject(this);
		Mitra_API_Endpoints mitra_api_endpoints = retrofit.create(Mitra_API_Endpoints.class);
		Call<ApiResponse<Search_Model>> call = mitra_api_endpoints.searchByStation(token, s);
		call.enqueue(new Callback<ApiResponse<Search_Model>>() {
			@Override
			public void onResponse(Call<ApiResponse<Search_Model>> call, Response<ApiResponse<Search_Model>> response) {
				ll_progress.setVisibility(View.GONE);
				if (response.isSuccessful()) {
					CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
					stationSearch_modelArrayList = response.body().getData();
					
					if (stationSearch_modelArrayList != null && stationSearch_modelArrayList.size() > 0) {
						recyclerView.setVisibility(View.VISIBLE);
						try {
							search_result_select_adapter = new Search_Result_Select_Adapter(stationSearch_modelArrayList, stationSelectedList, SelectFromRecyclerView.this);
							recyclerView.setAdapter(search_result_select_adapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ll_not_found.setVisibility(View.VISIBLE);
					}
				} else if (response.code() == AppConstants.BAD_REQUEST_CODE) {
					Toast.makeText(SelectFromRecyclerView.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(context, Login.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else {
					ll_not_found.setVisibility(View.VISIBLE);
					Toast.makeText(SelectFromRecyclerView.this, "Server Error", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(Call<ApiResponse<Search_Model>> call, Throwable t) {
				ll_progress.setVisibility(View.GONE);
				ll_not_found.setVisibility(View.VISIBLE);
				Log.d("Search-ERROR", "" + t.getMessage());
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_search_by_name, menu);
		MenuItem item = menu.findItem(R.id.action_search);
		// Links the search view to the toolbar's search action so tapping that item opens it.
		searchView.setMenuItem(item);
		return true;
	}
	
	/**
	 * Touches that child views do not consume hide the keyboard; if nothing has focus,
	 * getCurrentFocus returns null and the exception is printed and ignored.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		try {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returning true marks every such touch as consumed.
		return true;
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		// Finishing without setResult gives the caller RESULT_CANCELED and no extras.
		finish();
		return super.onSupportNavigateUp();
	}
}
