// Stand-in for the old support library's ActionBar (com.android.support, not served): the type
// that the video player library asks of an AppCompatActivity. See AppCompatActivity beside it.
package android.support.v7.app;

public abstract class ActionBar {

    public abstract void show();

    public abstract void hide();

    public abstract void setShowHideAnimationEnabled(boolean enabled);
}
