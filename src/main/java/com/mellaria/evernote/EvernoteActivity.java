package com.mellaria.evernote;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.adobe.mellaria.echosignutils.MellariaLog;
import com.mellaria.evernote.asynctasks.EvernoteNotebookTask;
import com.mellaria.evernote.beans.EvernoteNotesBean;
import com.mellaria.evernote.fragments.NoteListFragment;
import com.mellaria.evernote.fragments.NotebookListFragment;
import com.mellaria.evernote.utils.EvernoteUtils;
import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.InvalidAuthenticationException;
import com.evernote.client.android.OnClientCallback;
import com.evernote.edam.type.User;
import com.evernote.edam.userstore.PublicUserInfo;

import java.util.ArrayList;

/**
 * Hosts the notebook list and note list fragments. A single-pane layout has the
 * mellaria_evernote_container view and swaps fragments into it. A two-pane layout declares both
 * fragments and updates them in place.
 */
public class EvernoteActivity extends Activity 
					implements NotebookListFragment.OnNotebookSelectedListener  {

	/** Private Variables **/
	private static EvernoteSession mEvernoteSession;
	
	private static final String TAG = "EvernoteActivity";
		
	private ActionBar evernoteActionBar;
	
	private String TAG_NOTEBOOK_FRAGMENT="com.mellaria.evernote.NOTEBOOK.tag";
	private String TAG_NOTE_FRAGMENT="com.mellaria.evernote.NOTE.tag";
	
	/**
	 * Static, so it outlives an activity instance. -1 means no notebook has been chosen yet, so
	 * the first selection always starts a fetch.
	 */
	private static int lastSelectedNotebookPosition = -1;
	/**
	 * Static cache of the last notes list received. It is reused when the same notebook is
	 * selected again.
	 */
	private static ArrayList<EvernoteNotesBean> notesDataBeanList;
	
	/** Guid of the notebook whose notes are held in notesDataBeanList. */
	private static String lastSelectedNotebookGuid;
	/** Guid of the notebook whose fetch was started last. */
	private String pendingNotebookGuid;
	
	private String notebookName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mellaria_evernote_main_activity);
		
		Intent intent = getIntent();
		CharSequence evernoteConsumerKey = intent.getCharSequenceExtra("EVERNOTE_KEY");
		CharSequence evernoteConsumerSecret = intent.getCharSequenceExtra("EVERNOTE_SECRET");
		
		// Both extras are required, because toString is called on them directly.
		mEvernoteSession = EvernoteSession.getInstance(this, evernoteConsumerKey.toString(), evernoteConsumerSecret.toString(), EvernoteUtils.EVERNOTE_SERVICE, false);
		
		// Published through EvernoteUtils so other classes use this same session.
		EvernoteUtils.setEvernoteSession(mEvernoteSession);
		
		evernoteActionBar = getActionBar();
		
		// Reset on every create, so a list cached by an earlier instance is never reused for the
		// first selection.
		lastSelectedNotebookPosition = -1;
		lastSelectedNotebookGuid = null;
		
		if(EvernoteUtils.isConnectedToNetwork(getApplicationContext())){
			if (!mEvernoteSession.isLoggedIn()) {
				if(evernoteActionBar!=null && evernoteActionBar.isShowing()){
					// Hidden while OAuth runs. onActivityResult shows it again after a successful
					// login.
					evernoteActionBar.hide();
				}
				
				// The result comes back through onActivityResult with REQUEST_CODE_OAUTH.
				mEvernoteSession.authenticate(EvernoteActivity.this);
			} else {
				
				saveNoteResourceBaseUrlToPrefs();
				
				/**
				 * 	Display the Fragment only when device is connected to network
				 *
				 *	For single-pane layouts the fragment container exists; add the
				 *	notebook fragment to it with its tag.
				 */
				if (findViewById(R.id.mellaria_evernote_container)!=null) {
					/**
					 * 	If there is savedInstanceState restored then don't create a new one with add method.
					 */
					if(savedInstanceState!=null){
						// The framework re-adds fragments from saved state. Adding here as well
						// would put a second notebook fragment in the container.
						return;
					}
				
					/**
					 * 	Otherwise, add fragment with unique tag.
					 */
					getFragmentManager().beginTransaction()
							.add(R.id.mellaria_evernote_container, new NotebookListFragment(), TAG_NOTEBOOK_FRAGMENT)
							.commit();
				}		
				
			}
		} else {
			Toast.makeText(EvernoteActivity.this,getString(R.string.not_connected_to_internet), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mellaria_evernote_main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    int id = item.getItemId();
	    
	    if(id == R.id.action_logout){
	    	
	    	/**
	    	 *	LOG-OUT of evernote and discard all fragments
			 *		
			 *	Fragments added with a TAG are looked up with findFragmentByTag([TAG]),
			 *	removed, and the FragmentTransaction is committed.
	    	 */
	    	if(EvernoteUtils.isConnectedToNetwork(getApplicationContext())){
		    	try{
					// A not-logged-in session is only logged, and the fragments are still removed
					// below.
					mEvernoteSession.logOut(this);
				} catch (InvalidAuthenticationException iae){
					MellariaLog.e(TAG, "Tried to call logout with not logged in", iae);
				}
		    	
		    	try{
			    	FragmentManager fragmentManager = getFragmentManager();
			    	FragmentTransaction disp = fragmentManager.beginTransaction();
			    	
			    	Fragment fragment=fragmentManager.findFragmentByTag(TAG_NOTEBOOK_FRAGMENT);
					if(fragment!=null){
						disp.remove(fragment);
					}	
					fragment=fragmentManager.findFragmentByTag(TAG_NOTE_FRAGMENT);
					if(fragment!=null){
						disp.remove(fragment);
					}
					// Committed even if neither tag was found, which gives an empty transaction.
					disp.commit();
		    	} catch(Exception e){
		    		MellariaLog.e(TAG, "Inside method onOptionsItemSelected Exception="+e);
		    	}
				
				// The activity closes only if logout actually cleared the session.
				if (!mEvernoteSession.isLoggedIn()) {
					finish(); // close this activity
				}
	    	} else {
	    		Toast.makeText(EvernoteActivity.this,getString(R.string.not_connected_to_internet), Toast.LENGTH_SHORT).show();
	    	}
			
	    	return true;
	    	
	    } else if(id == android.R.id.home){
			finish();
			return true;
		}
	    
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	
		switch( requestCode ) {
		// Only the OAuth request code is handled. Other results go no further than super.
		case EvernoteSession.REQUEST_CODE_OAUTH:
			if( resultCode == Activity.RESULT_OK ) {
				try{
					/*
					 * First Save the base URL of the Note in Prefs
					 */
					
					saveNoteResourceBaseUrlToPrefs();
					
					/*
					 * Show the Action bar again after successful Log-in
					 */
					if(evernoteActionBar!=null &&!evernoteActionBar.isShowing()){
						evernoteActionBar.show();
					}
					/*
					 * For mobile layout - add fragment with unique tag.
					 */
					if (findViewById(R.id.mellaria_evernote_container)!=null) {
						// onCreate added no notebook fragment on the login path, so it is added
						// once here.
						getFragmentManager().beginTransaction()
								.add(R.id.mellaria_evernote_container, new NotebookListFragment(), TAG_NOTEBOOK_FRAGMENT)
								.commit();
					}
					else{
						// In two-pane layouts the fragment already exists, so it reloads its
						// notebooks. It holds the progress dialog opened here.
						NotebookListFragment notebookListFragment = (NotebookListFragment) getFragmentManager().
											findFragmentById(R.id.mellaria_evernote_notebook_fragment);
						if(notebookListFragment!=null){
							notebookListFragment.notebookProDialog = ProgressDialog.show(EvernoteActivity.this,  
									getString(R.string.notebook_retrieve_progress_dialog_please_wait), 
									getString(R.string.notebook_retrieve_progress_dialog_notes), true);
							notebookListFragment.findNotebooksList();					
						}
					}
				} catch (Exception e){
					MellariaLog.e(TAG, "Inside method onActivityResult - Exception while creating Notebook Fragment. "+e);
				}
			} else {
				MellariaLog.d(TAG, "Inside method onActivityResult - Login Failed.");
				// A failed or cancelled login closes the activity unless a session is already
				// logged in.
				if (!mEvernoteSession.isLoggedIn()) {
					finish(); // close this activity
				}
			}
			
			break;
		}
	}
	
	@Override
	public void onNotebookSelected(String notebookGuid,String selectedNotebookName,int selectedNotebookPosition) {
		
		notebookName = selectedNotebookName;
				
		// Selections are compared by guid. The notebook whose notes have arrived reuses
		// notesDataBeanList instead of fetching again.
		if(lastSelectedNotebookPosition != selectedNotebookPosition || lastSelectedNotebookGuid == null
				|| !lastSelectedNotebookGuid.equals(notebookGuid)) {			
			pendingNotebookGuid = notebookGuid;
			new EvernoteNotebookTask(EvernoteActivity.this, mEvernoteSession, notebookGuid).execute();
			// Recorded as soon as the fetch starts, before its result arrives.
			lastSelectedNotebookPosition = selectedNotebookPosition;
		}
		else{
			getCallBackFromNoteFetcherTask(notesDataBeanList);
		}
	}
	
	/**
	 * Stores the list as the cache, then shows it. In single-pane, a null or empty list shows a
	 * toast and no fragment. In two-pane, the list goes to the existing fragment as it is.
	 */
	public void getCallBackFromNoteFetcherTask(ArrayList<EvernoteNotesBean> pNotesDataBeanList){
		
		notesDataBeanList = pNotesDataBeanList;
		lastSelectedNotebookGuid = pendingNotebookGuid;
		
		NoteListFragment noteListFragment;
		
		/**
		 *  Check if the activity layout has 2 panes
		 *  
		 *  	if mobile then check if there's a FrameLayout Id and replace its content
		 *		with a new Note List fragment, adding the transaction to the back stack
		 *		for back button support.
		 *		
		 *		if tablet
		 *		check whether the Note List fragment exists. If it does, then just update it with the new
		 *      list values by calling its update method.
		 *      
		 *      On mobile a Toast is shown when the notes list has no elements.		
		 */
		
		if (findViewById(R.id.mellaria_evernote_container)!=null) {
			if(notesDataBeanList!=null&&notesDataBeanList.size()>0){
				
				noteListFragment = new NoteListFragment();
				
				Bundle listBundle = new Bundle();
				listBundle.putSerializable("notesBeanList", notesDataBeanList);
				listBundle.putString("notebookName", notebookName);
				noteListFragment.setArguments(listBundle);
				
				FragmentTransaction transaction = getFragmentManager().beginTransaction();
				transaction.replace(R.id.mellaria_evernote_container, noteListFragment,TAG_NOTE_FRAGMENT);
				// On the back stack, so Back returns to the notebook list.
				transaction.addToBackStack(TAG_NOTE_FRAGMENT);
				transaction.commit();
			} else {
				Toast.makeText(EvernoteActivity.this, getString(R.string.empty_notebook), Toast.LENGTH_SHORT).show();
			}
		}
		else{
			noteListFragment = (NoteListFragment) getFragmentManager().findFragmentById(R.id.mellaria_evernote_note_fragment);
			if(noteListFragment!=null){
				noteListFragment.updateNoteList(notesDataBeanList,notebookName);
			}
		}
		
	}

	/**
	 * Fetches the user's web API URL prefix once and stores it under NoteWebApiUrlPrefix, where
	 * NoteAdapter reads it to build resource URLs. Nothing is fetched when the prefix is already
	 * stored or no one is logged in. This takes two asynchronous calls: getUser, then
	 * getPublicUserInfo by username. Failures are only logged, so the key stays unset and the next
	 * call tries again.
	 */
	public void saveNoteResourceBaseUrlToPrefs(){
		
		final SharedPreferences mellariaEvernotePrefs = getSharedPreferences(EvernoteUtils.MELLARIA_EVERNOTE_PREFS_NAME, Context.MODE_PRIVATE);
		final String prefKey = "NoteWebApiUrlPrefix";
		if (mellariaEvernotePrefs.getString(prefKey, null) == null && mEvernoteSession.isLoggedIn()) {
			try {
				mEvernoteSession.getClientFactory().createUserStoreClient().getUser(new OnClientCallback<User>(){
	
					@Override
					public void onSuccess(User user) {
						try{
						mEvernoteSession.getClientFactory().createUserStoreClient()
					       .getPublicUserInfo(user.getUsername(), new OnClientCallback<PublicUserInfo>() {

								@Override
								public void onSuccess(PublicUserInfo data) {
									// save it
									SharedPreferences.Editor shareEditor = mellariaEvernotePrefs.edit();
									shareEditor.putString(prefKey, data.getWebApiUrlPrefix());
									// Written synchronously.
									shareEditor.commit();
								}

								@Override
								public void onException(Exception exception) {
									MellariaLog.e(TAG, "Inside method onException Exception="+exception);
								}
					       		
					       });
						} catch (Exception e){
							MellariaLog.e(TAG, "Exception="+e);
						}
						
					}

					@Override
					public void onException(Exception exception) {
						MellariaLog.e(TAG, "Inside method onException Exception="+exception);
					}
					
				});
			} catch (Exception e){
				MellariaLog.e(TAG, "Exception="+e);
			}
		}
	}
}
