package app.surface;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Surface 生命周期事件监听器
 * 用于 SurfaceView 和 TextureView 的事件回调
 */
public interface SurfaceEventListener {
    /**
     * TextureView 的 SurfaceTexture 可用时回调
     */
    void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height);

    /**
     * SurfaceView 的 Surface 创建时回调
     */
    void onSurfaceCreated(SurfaceHolder holder);

    /**
     * Surface 尺寸变化时回调
     */
    void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);

    /**
     * TextureView 的 SurfaceTexture 销毁时回调
     */
    boolean onSurfaceTextureDestroyed(SurfaceTexture surface);

    /**
     * SurfaceView 的 Surface 销毁时回调
     */
    void onSurfaceDestroyed(SurfaceHolder holder);

    /**
     * TextureView 的 SurfaceTexture 更新时回调
     */
    void onSurfaceTextureUpdated(SurfaceTexture surface);
}
