/*
 * Callback for image events: a path picked singly, a path selected or unselected, and a captured
 * camera file.
 */
package com.cyvidor.dietitians.view.widget.checkpicture.callback;

import java.io.File;

public interface Callback {

    public void onSingleImageSelected(String path);

    public void onImageSelected(String path);

    public void onImageUnselected(String path);

    public void onCameraShot(File imageFile);

}
