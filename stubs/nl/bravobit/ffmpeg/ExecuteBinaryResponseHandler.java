// Stand-in for the bravobit android-ffmpeg library, which is not served: the callbacks of one
// ffmpeg run, all called on the main looper.
package nl.bravobit.ffmpeg;

public class ExecuteBinaryResponseHandler {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onFailure(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFinish() {
    }
}
