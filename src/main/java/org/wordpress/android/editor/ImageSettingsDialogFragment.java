package org.wordpress.android.editor;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shown over the editor when the writer taps an uploaded image: the image, with a button that takes
 * it out of the story. The editor that opened it is its target fragment.
 */
public class ImageSettingsDialogFragment extends Fragment implements View.OnClickListener {

    static final String TAG = "image-settings";
    private static final String ARG_SRC = "src";

    static ImageSettingsDialogFragment newInstance(String src) {
        ImageSettingsDialogFragment fragment = new ImageSettingsDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SRC, src);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_settings, container, false);
        Glide.with(getActivity()).load(getArguments().getString(ARG_SRC)).into((ImageView) view.findViewById(R.id.iv_image));
        view.findViewById(R.id.tv_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_delete) {
            ((EditorFragment) getTargetFragment()).removeImage(getArguments().getString(ARG_SRC));
        }
        dismissFragment();
    }

    public void dismissFragment() {
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
