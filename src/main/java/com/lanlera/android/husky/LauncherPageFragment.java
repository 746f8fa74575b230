/*
 * Shows one page of the launcher pager, built from an order id passed in the arguments. The view
 * is inflated once and cached, and each page feeds a fixed set of drawables, converted to bitmaps,
 * into a RotateView. Only the first page starts playback when built; the others rely on
 * startRotation being called. Every page stops playback in onStop.
 */
package com.lanlera.android.husky;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanlera.android.util.BitmapUtil;
import com.lanlera.android.util.DeviceUtil;
import com.lanlera.android.view.RotateView;

import java.util.ArrayList;
import java.util.List;

public class LauncherPageFragment extends BaseFragment {

	private View							rootView;

	private int								orderId;
	private RotateView						photoView;
	private List<Bitmap>					bitmaps;

	/**
	 * Stores the order id under order_id; onCreateView falls back to 0 when no arguments are set.
	 */
	public static LauncherPageFragment newInstance(int orderId) {
		Bundle args = new Bundle();
		args.putInt("order_id", orderId);
		LauncherPageFragment fragment = new LauncherPageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			orderId = getArguments().getInt("order_id");
		} else {
			orderId = 0;
		}
		// The view is built only on the first call, so an order id read on a later call does not
		// rebuild the page.
		if (rootView == null) {
			setupView(inflater, container);
		}
		// 因为共用一个View,所以不能直接add进来,需要把它从之前的parent中remove掉
		if (rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeAllViews();
		}
		return rootView;
	}

	/**
	 * Order id 1 loads three bitmaps, 2 loads seven and 3 loads one. Any other value, such as 0 or
	 * 5, uses the first layout with three.
	 */
	private void setupView(LayoutInflater inflater, ViewGroup container) {
		bitmaps = new ArrayList<Bitmap>();
		if (orderId == 1) {
			rootView = inflater.inflate(R.layout.launcher_second_fragment,
					container, false);
			photoView = (RotateView) rootView.findViewById(R.id.photos);
			bitmaps.add(BitmapUtil.drawableToBitmap(
					loadDrawable(R.drawable.second_launcher_1)));
			bitmaps.add(BitmapUtil.drawableToBitmap(
					loadDrawable(R.drawable.second_launcher_2)));
			bitmaps.add(BitmapUtil.drawableToBitmap(
					loadDrawable(R.drawable.second_launcher_3)));
		} else if (orderId == 2) {
			rootView = inflater.inflate(R.layout.launcher_third_fragment,
					container, false);
			photoView = (RotateView) rootView.findViewById(R.id.photos);
			bitmaps.add(BitmapUtil.drawableToBitmap(
					loadDrawable(R.drawable.third_launcher_1)));
			bitmaps.add(BitmapUtil.drawableToBitmap(
					loadDrawable(R.drawable.third_launcher_2)));
			bitmaps.add(BitmapUtil.drawableToBitmap(
					loadDrawable(R.drawable.third_launcher_3)));
			bitmaps.add(BitmapUtil.drawableToBitmap(
					loadDrawable(R.drawable.third_launcher_4)));
			bitmaps.add(BitmapUtil.drawableToBitmap(
					loadDrawable(R.drawable.third_launcher_5)));
			bitmaps.add(BitmapUtil.drawableToBitmap(
					loadDrawable(R.drawable.third_launcher_6)));
			bitmaps.add(BitmapUtil.drawableToBitmap(
					loadDrawable(R.drawable.third_launcher_7)));
		} else if (orderId == 3) {
			rootView = inflater.inflate(R.layout.launcher_fourth_fragment,
					container, false);
			photoView = (RotateView) rootView.findViewById(R.id.photos);
			bitmaps.add(BitmapUtil.drawableToBitmap(
					loadDrawable(R.drawable.fourth_launcher_1)));
		} else {
			rootView = inflater.inflate(R.layout.launcher_first_fragment,
					container, false);
			// On screens whose reported height is 800 or less, the first page hides its title.
			if (DeviceUtil.getScreenHeight() <= 800) {
				rootView.findViewById(R.id.first_launcher_title).setVisibility(View.GONE);
			}
			photoView = (RotateView) rootView.findViewById(R.id.photos);
			bitmaps.add(BitmapUtil.drawableToBitmap(
					loadDrawable(R.drawable.first_launcher_1)));
			bitmaps.add(BitmapUtil.drawableToBitmap(
					loadDrawable(R.drawable.first_launcher_2)));
			bitmaps.add(BitmapUtil.drawableToBitmap(
					loadDrawable(R.drawable.first_launcher_3)));
		}
		photoView.setImageList(bitmaps);
		// The fragment keeps this bitmap list for as long as the view is cached, and the
		// RotateView is told not to recycle it.
		photoView.setCanRecycle(false);

		if (orderId == 0) {
			startRotation();
		}
	}
	
	/**
	 * Both playback methods ignore calls made while photoView is still null, before the view is
	 * built.
	 */
	public void startRotation() {
		if (photoView != null) {
			photoView.startPlayback();
		}
	}
	
	public void stopRotation() {
		if (photoView != null) {
			photoView.stopPlayback();
		}
	}

	/**
	 * Uses the fragment's resources, so the fragment must be attached when this runs.
	 */
	private Drawable loadDrawable(int id) {
		return getResources().getDrawable(id);
	}

	@Override
	public void onStop() {
		super.onStop();
		stopRotation();
	}
}
