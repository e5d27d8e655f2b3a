/*
 * Hosts a NoteVoiceFragment in add_accessory_container and hands the back key to it. initViews
 * creates the fragment list, fills it through setFragment, then shows index 0 with switchFragment.
 * The list and fragmentManager must therefore exist before either method runs. The activity also
 * registers itself with ExitApplication when created.
 */
package com.lorvavo.xygs.activity.world;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.lorvavo.baseuilibrary.ui.BaseActivity;
import com.lorvavo.baseutilslibrary.utils.AutoUtils;
import com.lorvavo.commonui.utils.ExitApplication;
import com.lorvavo.xygs.R;
import com.lorvavo.xygs.fragment.NoteVoiceFragment;

import java.util.ArrayList;
import java.util.List;

public class WordEndPublishActivity extends BaseActivity {
	//添加附件
	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private Bundle bundle=new Bundle();

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_wordend_publish;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(mContext);
	}
	@Override
	protected void initViews() {
		super.initViews();
		ButterKnife.bind(this);
		AutoUtils.auto(this);



		fragments = new ArrayList<Fragment>();
		fragmentManager = getSupportFragmentManager();
		setFragment();
		switchFragment(0);
	}

	private void setFragment() {
		// Reuses a fragment the manager already holds under its class-name tag, for example one it
		// restored, so a second copy is not added.
		NoteVoiceFragment issueNoteVoiceFragment = (NoteVoiceFragment) fragmentManager.findFragmentByTag(NoteVoiceFragment.class.getSimpleName());
		if (issueNoteVoiceFragment == null){
			issueNoteVoiceFragment = new NoteVoiceFragment();
			Bundle bundle=new Bundle();
			// The isNote=false argument is set only on a newly created fragment. A reused one
			// keeps the arguments it already had.
			bundle.putBoolean("isNote",false);//界面标示
			issueNoteVoiceFragment.setArguments(bundle);
		}

		fragments.add(issueNoteVoiceFragment);
	}

	public void switchFragment(int pos) {
		transaction = fragmentManager.beginTransaction();
		// Adds the fragment only once, tagged with its class simple name so setFragment can find
		// it again.
		if (!fragments.get(pos).isAdded())
			transaction.add(R.id.add_accessory_container, fragments.get(pos), fragments.get(pos).getClass().getSimpleName());
		// Shows the chosen index and hides all others. With the single fragment here,
		// switchFragment(0) just shows it.
		for (int i = 0; i < fragments.size(); i++) {
			if (i == pos)
				transaction.show(fragments.get(pos));
			else
				transaction.hide(fragments.get(i));
		}
		transaction.commit();
	}
	
	@Override
	public void onBackPressed() {
		// Back is passed to the fragment's onBackPress instead of closing the activity.
		// super.onBackPressed runs only when the list is empty.
		if (fragments.size()>0){
			NoteVoiceFragment issueNoteVoiceFragment= (NoteVoiceFragment) fragments.get(0);
			issueNoteVoiceFragment.onBackPress();
		}else{
			super.onBackPressed();
		}
	}
}
