/*
 * Shows the saved geofence alerts in a RecyclerView and lets the user open or delete them. Each
 * onResume reloads every row from DataBaseHelper and rebuilds the adapter. With no rows it stops
 * LocationService and shows the logo and welcome texts; otherwise it shows the list and loads a
 * banner ad. A tap opens DetailsActivity with the chosen model. A long press keeps the model and
 * its position and starts an action mode whose item asks LocationUtility to clear the geofence; on
 * success onGeoFenceCleared deletes the row, removes the item from the adapter and stops the
 * service if none are left.
 */
package com.ixledex.geopoweralert.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixledex.geopoweralert.Adapters.CustomGeoFenceRecycleViewAdapter;
import com.ixledex.geopoweralert.DetailsActivity;
import com.ixledex.geopoweralert.R;
import com.ixledex.geopoweralert.Utils.Constants;
import com.ixledex.geopoweralert.Utils.LocationUtility;
import com.ixledex.geopoweralert.Utils.S;
import com.ixledex.geopoweralert.Utils.SpacesItemDecoration;
import com.ixledex.geopoweralert.database.DataBaseHelper;
import com.ixledex.geopoweralert.database.DataBaseModel;
import com.ixledex.geopoweralert.service.LocationService;

import java.util.ArrayList;
import java.util.List;

public class ListAlertFragment extends Fragment implements CustomGeoFenceRecycleViewAdapter.OnRecycleViewItemClickListener, CustomGeoFenceRecycleViewAdapter.OnRecycleViewItemLongClickListener,LocationUtility.OnGeoFenceClearListener{

    RecyclerView rcv;
    DataBaseHelper dataBaseHelper;
    CustomGeoFenceRecycleViewAdapter adapter;
    View v;
    Typeface font;
    ImageView iv;
    TextView tvWelcome,tvSuggession;
    /**
     * Alert chosen by the last long press; the action mode reads its title and id.
     */
    DataBaseModel model;
    LocationUtility locUtil;
    /**
     * Position of the last long-pressed item; onGeoFenceCleared removes this position from the
     * adapter, so it must still point at the alert being deleted.
     */
    int selectedPosition=0;
    AdView adview;
    AdRequest bannerRequest;
    private ActionMode mActionMode;

    private ArrayList<DataBaseModel> arrModel = new ArrayList<>();

    public ListAlertFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        v=inflater.inflate(R.layout.fragment_list_alert, container, false);
        // Kept in v because every onResume rebuilds the screen from this view.
        return v;
    }

    private void enableAd(View v){
        adview=(AdView)v.findViewById(R.id.adView);
        bannerRequest=new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID_PLACEHOLDER").build();
        adview.loadAd(bannerRequest);
        // The banner is hidden when loading fails and shown once an ad loads or opens.
        adview.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adview.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adview.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs on every resume. loadFromDatabase must come before the adapter is built, because it
     * replaces arrModel with a new list and the adapter must receive that list, not the old one.
     */
    private void initializer(View v){
        locUtil=new LocationUtility(getActivity());
        locUtil.setOnGeoFenceClearListener(this);
        dataBaseHelper=new DataBaseHelper(getActivity());
        font=Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Regular.ttf");
        iv=(ImageView)v.findViewById(R.id.ivLogo);

        tvWelcome=(TextView)v.findViewById(R.id.tvWelcome);
        tvWelcome.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),"Roboto-Black.ttf"));

        tvSuggession=(TextView)v.findViewById(R.id.tvSuggession);
        tvSuggession.setTypeface(font);

        rcv=(RecyclerView)v.findViewById(R.id.rcvRecycle);

        loadFromDatabase();

        adapter=new  CustomGeoFenceRecycleViewAdapter(getActivity(),arrModel);
        adapter.setOnRecycleViewItemClickListener(this);
        adapter.setOnRecycleViewItemLongClickListener(this);

        rcv.setAdapter(adapter);
        rcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Needed because initializer runs on every resume, and each extra decoration would add the
        // spacing again.
        if(rcv.getItemDecorationCount()==0)
            rcv.addItemDecoration(new SpacesItemDecoration(1));

        registerForContextMenu(rcv);

    }

    private void setListVisible(boolean b){
        if(b){
            rcv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            tvWelcome.setVisibility(View.GONE);
            tvSuggession.setVisibility(View.GONE);
        }else{
            rcv.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            tvWelcome.setVisibility(View.VISIBLE);
            tvSuggession.setVisibility(View.VISIBLE);
        }
    }

    private void loadFromDatabase(){
        // getData returns a fresh list that replaces arrModel, so this clear only empties the
        // previous list.
        arrModel.clear();
        dataBaseHelper.open();
        arrModel=dataBaseHelper.getData(Constants.GET_ALL_DATA);
        dataBaseHelper.close();
        if(arrModel==null | arrModel.size()==0){
            // With no alerts left there is nothing to watch, so the location service is stopped.
            getActivity().stopService(new Intent(getActivity(), LocationService.class));
            setListVisible(false);
        }else{
            enableAd(v);
            setListVisible(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list, adapter and listeners are rebuilt on every resume so alerts added in other
        // screens appear; the item decoration is added only once.
        initializer(v);
    }

    @Override
    public void onRecycleViewItemClick(View v, List<DataBaseModel> models,int position) {
        // A tap while the delete action mode is open closes that mode before leaving.
        if (mActionMode != null) {
            mActionMode.finish();
        }

        Intent goDetails=new Intent(getActivity(), DetailsActivity.class);
        goDetails.putExtra(Constants.KEY_INTENT_DATABASE_MODEL, models.get(position));
        startActivity(goDetails);
    }

    @Override
    public void onRecycleViewItemLongClick(View v,List<DataBaseModel> models, int position) {
        if(models!=null && models.size()!=0) {
            this.model = models.get(position);
            // Nothing starts for an empty list, but the position below is still recorded.
            mActionMode = getActivity().startActionMode(new ActionBarCallBack());
        }
        this.selectedPosition=position;

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public void onGeoFenceCleared(int id, String result){
        dataBaseHelper.open();
        // Deletes by database id, and the adapter changes only if a row was deleted; on failure
        // the toast adds the result text passed in by LocationUtility.
        if(dataBaseHelper.remove(id)>0){

            // Queries again after the delete to see whether any alert remains.
            ArrayList<DataBaseModel> tmpModel=dataBaseHelper.getData(Constants.GET_ALL_DATA);
            if(tmpModel==null | tmpModel.size()==0){
                getActivity().stopService(new Intent(getActivity(), LocationService.class));
            }
            ((CustomGeoFenceRecycleViewAdapter) rcv.getAdapter()).removeItem(selectedPosition);

        }else{
            S.T(getActivity().getApplicationContext(), getActivity().getString(R.string.error_deleting_alert)+result);
        }
        dataBaseHelper.close();
    }

    @Override
    public void onGeoFenceClearFailed(String result) {
        S.T(getActivity().getApplicationContext(),result);
    }

    class ActionBarCallBack implements ActionMode.Callback{

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.context_menu,menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            TextView tv=(TextView) getActivity().getLayoutInflater().inflate(R.layout.contextual_title,null);
            tv.setTypeface(font);
            // model was set by the long press that started this mode, before startActionMode ran.
            tv.setText("Delete "+model.getTitle());
            mode.setCustomView(tv);
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Any menu item triggers the clear because the item id is not checked. The outcome
            // arrives later through onGeoFenceCleared or onGeoFenceClearFailed.
            if(model!=null){
                locUtil.clearGeofence(model.getId(),model.getTitle(),model.getDescription(),model.getLocDetails(),model.getGeoFenceId());
            }

                mode.finish();

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }
}
