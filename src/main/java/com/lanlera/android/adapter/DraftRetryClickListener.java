package com.lanlera.android.adapter;

import android.view.View;

import com.lanlera.android.task.UploadManager;

/**
 * Click handler for a failed draft's action button, bound to one draft id.
 */
class DraftRetryClickListener implements View.OnClickListener {
	final DraftBoxAdapter adapter;
	final int draftId;

	DraftRetryClickListener(DraftBoxAdapter adapter, int draftId) {
		this.adapter = adapter;
		this.draftId = draftId;
	}

	@Override
	public void onClick(View view) {
		UploadManager uploadManager = new UploadManager();
		// The action calls retryUpload for this draft, using a new UploadManager on each click.
		uploadManager.retryUpload(draftId);
	}
}
