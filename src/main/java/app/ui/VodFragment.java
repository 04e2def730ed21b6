/*
 * Shows a browsing screen with two horizontal group rows, a vertical channel grid and an optional
 * on-screen keyboard for search, all filled from the static groups held by DataCleaner.
 * refreshLists rebuilds both group adapters once the fragment has started, then hands the first
 * group id to loadChannels, which fills the grid or hides it. filterChannels does the same for a
 * subset of groups. Focus moves out of this screen are requested by setting the static focusArea
 * and then posting message 105 to SopCast.handler. Several fields are static, so the most recently
 * created fragment or view replaces them for every caller.
 */
package app.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.p2p.invoker.R;
import app.StringDecoder;
import app.Keys;
import app.Config;
import com.player.app.adapter.ChannelAdapter;
import com.player.app.adapter.GroupAdapter;
import com.player.app.adapter.GroupL1Adapter;
import app.data.DataCleaner;
import com.player.app.widget.ItemSpacingDecoration;

import java.util.HashSet;
import java.util.List;

import org.sopcast.android.SopCast;
import org.sopcast.android.keyboard.custom.MyKeyBoardView;

public class VodFragment extends BaseFragment implements
		android.view.View.OnKeyListener, android.view.View.OnFocusChangeListener, android.view.View.OnClickListener,android.view.View.OnTouchListener{

	public static final String logTag = StringDecoder.decode("");

	/**
	 * Static and reassigned by each onCreateView, so it always points at the latest inflated grid.
	 */
	public static RecyclerView channelList;
	public ChannelAdapter channelAdapter;
	public ProgressBar loadingProgress ;
	public GroupAdapter groupAdapter;
	public RecyclerView groupList;
	public GroupL1Adapter groupL1Adapter ;
    public RecyclerView groupL1List;
	
	public static RelativeLayout favoriteHint;	

	public RelativeLayout menuLayout ;

	/**
	 * Set before each sendUpdateMessage call so that whoever handles message 105 can read the
	 * target area.
	 */
	public static Keys.FocusArea focusArea = Keys.FocusArea.MENU;
	
	/**
	 * refreshLists does nothing until onStart sets this; onResume follows onStart, so its refresh
	 * is the first one that runs.
	 */
	public boolean started = false;
	
	public View rootView ;

	public GridLayoutManager channelLayoutManager;

	public MyKeyBoardView keyboardView;
	public EditText searchEditText;
	public LinearLayout keyboardLayout;
	/**
	 * Static, so it survives recreating the fragment; onCreateView and refreshLists read it to
	 * show or hide the keyboard panel.
	 */
	public static boolean searchMode = false;
	public ImageButton searchButton ;
	public ImageButton backspaceButton ;
	public ImageButton deleteButton ;

	/**
	 * Counts restricted-group toasts; nothing in this class resets it, so the cap in loadChannels
	 * applies across all fragments.
	 */
	public static int restrictedHintCount = 0;
	
	/**
	 * Each constructor replaces this static handler, and the group adapters built here receive it.
	 */
	public static Handler handler;

	public static ChannelAdapter getChannelAdapter(VodFragment fragment) {
		return fragment.channelAdapter;
	}

	public VodFragment() {
		// Bound to the main looper so its messages run on the UI thread.
		handler = new VodHandler(this, Looper.getMainLooper());
	}

	@Override  
	public void onResume() {  
		StringDecoder.decode("");
		StringDecoder.decode("");
		super.onResume();
		refreshLists();

	} 

	@Override
	public void onStart(){
		StringDecoder.decode("");
		StringDecoder.decode("");
		super.onStart();
		started = true;
	}
	
	public final boolean sendUpdateMessage(){
		StringDecoder.decode("");
		// Only posts the empty message and always returns true; callers must set focusArea first.
		SopCast.handler.sendEmptyMessage(105);

		return true;
	}

	public void refreshLists(){
		StringDecoder.decode("");

		if(!started){
			StringDecoder.decode("");
			return;
		}
		if(getActivity() == null){
			StringDecoder.decode("");
			return;
		}
		// Relies on onCreateView having run, since keyboardLayout and channelLayoutManager are
		// created there.
		if(searchMode){
			keyboardLayout.setVisibility(View.VISIBLE);
		}else{
			keyboardLayout.setVisibility(View.GONE);
		}
		
		
		// Re-applies the column count in case Config.channelColumns changed since the grid was
		// built.
		channelLayoutManager.setSpanCount(Config.channelColumns);
		
		if(groupL1List == null){
			return;
		}
		if(groupList == null){
			return;
		}
		
		// With no groups it returns early, leaving the loading spinner and the previous adapters
		// as they were.
		if(DataCleaner.groups == null || DataCleaner.groups.size() == 0){
			return;
		}		
		
		
		try{
			// If construction throws, the previous groupL1Adapter stays in the field and is set
			// again on the next line.
			groupL1Adapter = new GroupL1Adapter(DataCleaner.l1Groups, getActivity(),handler);
		}catch(Exception e){
			e.printStackTrace();
		}
		groupL1List.setAdapter(groupL1Adapter);	
		
		if (groupL1List.getVisibility() == View.GONE) {
			groupL1List.setVisibility(View.VISIBLE);
		}		
		
		try{
			groupAdapter = new GroupAdapter(DataCleaner.groups, getActivity(), handler);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		if(this.loadingProgress != null) {
			if(loadingProgress.getVisibility() == View.VISIBLE){
				loadingProgress.setVisibility(View.GONE);
			}
		}
		groupList.setAdapter(groupAdapter);

		if (groupList.getVisibility() == View.GONE) {
			groupList.setVisibility(View.VISIBLE);
		}
		
		
		// Only the first group's channels are loaded; for groupIds [3, 7] the grid shows group 3.
		if(groupAdapter != null){
			Integer[] groupIds = groupAdapter.groupIds;
			if(groupIds != null && groupIds.length > 0){
				loadChannels(groupIds[0]);
			}
		}

	}


	/**
	 * Both branches clear DataCleaner's data and rebuild the lists; only leaving search also sends
	 * focus back to the search area.
	 */
	public final void toggleSearch() {
		if(searchMode == false){
			searchMode = true;
			searchButton.setImageResource(R.mipmap.search_return);
			DataCleaner.clean();
			refreshLists();
		}else{
			searchMode = false;
			searchButton.setImageResource(R.mipmap.search_icon);
			DataCleaner.clean();
			refreshLists();
			focusArea = Keys.FocusArea.SEARCH;
			sendUpdateMessage();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_vod, null);
		
		menuLayout = rootView
		.findViewById(R.id.vod_menu);	
		menuLayout.setOnKeyListener(this);

		final ItemSpacingDecoration channelSpacing = new ItemSpacingDecoration(0, 0, 0, 0);				

		groupL1List = rootView
		.findViewById(R.id.groupL1_rview);
		
		groupList = rootView
				.findViewById(R.id.group_rview);
				
		LinearLayoutManager groupL1LayoutManager = new LinearLayoutManager(getContext());
		groupL1LayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		groupL1List.setLayoutManager(groupL1LayoutManager);		
		groupL1List.setOnFocusChangeListener(this);	

		LinearLayoutManager groupLayoutManager = new LinearLayoutManager(getContext());
		groupLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);	
		groupList.setLayoutManager(groupLayoutManager);
		groupList.setOnFocusChangeListener(this);	
		

		channelList = rootView
				.findViewById(R.id.channel_rview);
		// Vertical grid whose span count refreshLists may later change.
		channelLayoutManager = new GridLayoutManager(getContext(), Config.channelColumns, GridLayoutManager.VERTICAL, false);
		channelList.addItemDecoration(channelSpacing);
		channelList.setLayoutManager(channelLayoutManager);
		channelList.setOnFocusChangeListener(this);
		groupList.setOnKeyListener(this);
		groupL1List.setOnKeyListener(this);
		channelList.setOnKeyListener(this);

		loadingProgress = rootView.findViewById(R.id.loading_progress);	
		
		favoriteHint = rootView.findViewById(R.id.favorite_hint);	
		favoriteHint.setVisibility(View.GONE);	
		
		searchButton = rootView.findViewById(R.id.searchBtn);
		searchButton.setOnKeyListener(this);
		searchButton.setOnClickListener(this);
		searchButton.setOnTouchListener(this);

		backspaceButton = rootView.findViewById(R.id.backspace_btn);
		backspaceButton.setOnKeyListener(this);
		backspaceButton.setOnClickListener(this);
		backspaceButton.setOnTouchListener(this);
		
		deleteButton = rootView.findViewById(R.id.delete_btn);
		deleteButton.setOnKeyListener(this);
		deleteButton.setOnClickListener(this);
		deleteButton.setOnTouchListener(this);
		
		keyboardView = rootView.findViewById(R.id.keyboardView);		
		searchEditText = rootView.findViewById(R.id.searchET);
		searchEditText.setOnKeyListener(this);
		keyboardView.setOnKeyClickListener(new SearchKeyClickListener(VodFragment.this));	
		keyboardView.setEditText(searchEditText);
		searchEditText.addTextChangedListener(new SearchTextWatcher(VodFragment.this));

		keyboardLayout = rootView.findViewById(R.id.keyboard_layout);	
		// Restores keyboard visibility from the static searchMode, which may have been set by an
		// earlier fragment.
		if(searchMode){
			keyboardLayout.setVisibility(View.VISIBLE);
		}else{
			keyboardLayout.setVisibility(View.GONE);
		}

		// Forces the hosting activity into landscape whenever the view is created.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		return rootView;
	}
	
	/**
	 * A null set keeps every group; otherwise a group is kept when its id field is in the set,
	 * while it is stored under its original SparseArray key. With a set {4}, only the group whose
	 * id is 4 survives. DataCleaner.groups must be non-null because the loop calls size() on it.
	 */
	public void filterChannels(HashSet hashSet){
		
			SparseArray filterGroups = new SparseArray<>();
			
			for(int i = 0; i<DataCleaner.groups.size(); i++){
				if(hashSet == null || hashSet.contains(DataCleaner.groups.valueAt(i).id)){
					filterGroups.put(DataCleaner.groups.keyAt(i), DataCleaner.groups.valueAt(i));
				}
			}
			
			try{
				groupAdapter = new GroupAdapter(filterGroups, getActivity(), handler);
			}catch(Exception e){
				e.printStackTrace();
			}
			String message = StringDecoder.decode("") + filterGroups.size() + StringDecoder.decode("") + filterGroups;
			if(groupAdapter != null){
				// swapAdapter with false replaces the adapter without first removing and recycling
				// the current item views.
				groupList.swapAdapter(groupAdapter, false);
			}		
			if(groupAdapter != null){
					Integer[] groupIds = groupAdapter.groupIds;
					if(groupIds != null && groupIds.length > 0){
						loadChannels(groupIds[0]);
					}
				}
	}


	public final void loadChannels(int groupId) {
		// Returns without changes if the grid is not built or the group id is absent from
		// DataCleaner.groups.
		if (channelList == null || DataCleaner.groups == null
				|| DataCleaner.groups.get(groupId) == null) {
			String message = StringDecoder.decode("") + channelList + "" + DataCleaner.groups + ""
					+ (DataCleaner.groups != null ? DataCleaner.groups.get(groupId) : null);
			return;
		}

		List channels = DataCleaner.groups.get(groupId).channels;
		
		// An empty or null channel list hides the grid instead of showing an empty adapter.
		if(channels == null || channels.size() ==0){
			channelList.setVisibility(View.GONE);
			// -5 is the favorites group
			if(groupId == -5){
				favoriteHint.setVisibility(View.VISIBLE);
			}
			return;		
		}
		
		String sizeMessage = StringDecoder.decode("") + channels.size();
		
		
		// A restricted group is refused while parental control is locked: the grid is hidden and
		// no adapter is built.
		if(!SopCast.parentalUnlocked){
			if(DataCleaner.groups.get(groupId).restrictedAccess){
				String restrictedMessage = StringDecoder.decode("") + DataCleaner.groups.get(groupId).name;
				// Outside touch mode, or when the grid holds focus, focus moves to the group row
				// so it is not left on the grid that is about to be hidden.
				if(!SopCast.touchMode||channelList.hasFocus()){
					groupList.requestFocus();
					focusArea=Keys.FocusArea.GROUP_LIST;
				}
				channelList.setVisibility(View.GONE);
				
				// The toast is shown only while the count is below Config.maxRestrictedTips; with
				// a limit of 3, only the first three refusals show it.
				if(restrictedHintCount < Config.maxRestrictedTips){
					restrictedHintCount++;
					SopCast.showToast(R.string.Click_Restricted_Group);
				}

				StringDecoder.decode("");
				
				return;
			}
		}
		
		try {
			// If construction throws, the previous channelAdapter is attached again below.
			channelAdapter = new ChannelAdapter(channels,getActivity(), groupId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		favoriteHint.setVisibility(View.GONE);					
		channelList.setAdapter(channelAdapter);		

		if (channelList.getVisibility() == View.GONE) {			
			channelList.setVisibility(View.VISIBLE);
		}
		// Removes item animations so rebinding the grid happens without change animations.
		channelList.setItemAnimator(null);

	}
	
	/**
	 * Does nothing before onCreateView has assigned menuLayout.
	 */
	public void setMenuVisibility(int visibility){
		
		if(this.menuLayout != null){
			menuLayout.setVisibility(visibility);
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == this.searchButton.getId()){
			toggleSearch();
		}else if(id == this.backspaceButton.getId()){
			StringDecoder.decode("");
			if(searchEditText != null && searchEditText.length() >0){
				if(searchEditText.getSelectionStart() >0){
					// Deletes the character before the cursor: for "abc" with the cursor at 2, "b"
					// is removed, leaving "ac".
					searchEditText.getText().delete(searchEditText.getSelectionStart()-1, searchEditText.getSelectionStart());
				}
			}
		}else if(id ==this.deleteButton.getId()){
			StringDecoder.decode("");
			searchEditText.setText("");
		}else if(id == groupList.getId()){
			StringDecoder.decode("");
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		
		if(hasFocus && id == groupList.getId()){	
			StringDecoder.decode("");
			groupList.requestFocus();
			groupList.requestFocusFromTouch();
		}else if(hasFocus && id == groupL1List.getId()){
			StringDecoder.decode("");
			groupL1List.requestFocus();
			groupL1List.requestFocusFromTouch();
		}else if(hasFocus && id == channelList.getId()){
			StringDecoder.decode("");
			groupL1List.requestFocus();
			groupL1List.requestFocusFromTouch();
		}
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event){
		int id = v.getId();
		// Only the first key-down of a press is handled here; key-ups and auto-repeats go straight
		// to the base class.
		final boolean firstKeyDown = (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN);
		String keyMessage = StringDecoder.decode("") + keyCode;
		if (!firstKeyDown){
			return super.onKey(v, keyCode, event);
		}

		if(id == groupList.getId()){
			String eventMessage = StringDecoder.decode("") + event;

			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				StringDecoder.decode("");
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				StringDecoder.decode("");
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && channelList.getVisibility() == View.GONE) {
				StringDecoder.decode("");
				return true;
			}

		}else if(id == searchButton.getId()){

			String eventMessage = StringDecoder.decode("") + event;

			// Centre toggles search and Left hands focus back to the menu area; both consume the
			// key.
			if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
				toggleSearch();
				return true;
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
				focusArea = Keys.FocusArea.MENU;
				sendUpdateMessage();
				return true;
			}
		}else if(id == searchEditText.getId()){
			String eventMessage = StringDecoder.decode("") + event;
			// Centre is consumed so the edit text ignores it; Left hands focus back to the search
			// area.
			if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
				return true;
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
				focusArea = Keys.FocusArea.SEARCH;
				sendUpdateMessage();
				return true;
			}			
		
		}else if(id == backspaceButton.getId()){
			String eventMessage = StringDecoder.decode("") + event;
			// This branch never returns true, so the key also reaches the base class after
			// deleting.
			if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){			
				if(searchEditText != null && searchEditText.length() >0){
					if(searchEditText.getSelectionStart() >0){
						searchEditText.getText().delete(searchEditText.getSelectionStart()-1, searchEditText.getSelectionStart());
					}
				}
			}
		}else if(id ==deleteButton.getId()){
			String eventMessage = StringDecoder.decode("") + event;
			if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
				searchEditText.setText("");		
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
				focusArea = Keys.FocusArea.SEARCH;
				sendUpdateMessage();
				return true;
			}
			
		}else if (id == keyboardView.getId()){
			String eventMessage = StringDecoder.decode("") + event;
			// Left from the keyboard hands focus to the search area; other keys fall through to
			// the base class.
			if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
				focusArea = Keys.FocusArea.SEARCH;
				sendUpdateMessage();
				return true;
		}
		
		}
		return super.onKey(v, keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if(action == MotionEvent.ACTION_UP){
			String message = StringDecoder.decode("") + event;
			v.callOnClick();
		}
		return true;
	}


	@Override  
	public void onDestroyView() {  
		super.onDestroyView();  
	} 
}
