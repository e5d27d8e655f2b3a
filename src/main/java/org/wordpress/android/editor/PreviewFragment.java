package org.wordpress.android.editor;

import android.support.v4.app.Fragment;

/**
 * Preview of the editor's content; its users only name the exception it reports.
 */
public class PreviewFragment extends Fragment {

    public static class IllegalEditorStateException extends IllegalStateException {
        public IllegalEditorStateException(String message) {
            super(message);
        }
    }
}
