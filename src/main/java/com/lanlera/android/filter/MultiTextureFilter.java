/*
 * Runs a fragment shader over a bitmap in a short-lived EGL pbuffer and returns the rendered
 * pixels as a new bitmap. apply sets up the display, context and surface. init then compiles and
 * links the program and queues one load task per registered drawable in runOnDraw. draw empties
 * that queue, binds the frame on unit 0 and each extra texture on the following units, and draws a
 * full-viewport quad. Drawables must be added with addInputTexture before apply, because init
 * reads their count. All GL work happens on the calling thread while the context is current.
 */
package com.lanlera.android.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A GLES20 shader filter over the frame (inputImageTexture) and up to five extra textures
 * (inputImageTexture2..6) made from the drawables in textureResIds. apply renders one frame
 * off-screen and reads it back.
 */
public class MultiTextureFilter {

    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}";

    /**
     * Clip-space corners in triangle-strip order (bottom-left, bottom-right, top-left, top-right),
     * so four vertices cover the whole viewport.
     */
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * The bitmap's first row lands on the bottom row, where glReadPixels starts, so the read-back
     * frame is upright.
     */
    private static final float[] TEXTURE_COORDINATES = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    final Context context;
    final List<Integer> textureResIds = new ArrayList<Integer>();
    /**
     * Ids of the extra input textures, which draw binds to units 1 to 5 in this order. Each is -1
     * until it is assigned.
     */
    int texture0 = -1;
    int texture1 = -1;
    int texture2 = -1;
    int texture3 = -1;
    int texture4 = -1;

    private final String fragmentShader;
    /**
     * Work that needs the GL context current. init fills it, and draw empties it in insertion
     * order before it draws.
     */
    private final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();
    private int program;

    public MultiTextureFilter(Context context, String fragmentShader) {
        this.context = context;
        this.fragmentShader = fragmentShader;
    }

    public void addInputTexture(int resId) {
        textureResIds.add(resId);
    }

    /**
     * Renders bitmap through the filter in a pbuffer of its size, on the calling thread.
     */
    public Bitmap apply(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major and minor version are written into the two slots of the same array.
        EGL14.eglInitialize(display, version, 0, version, 1);
        EGLConfig[] configs = new EGLConfig[1];
        // Asks for an 8-bit-per-channel RGBA config that supports ES 2.0 and pbuffer surfaces, so
        // the read-back has the four bytes per pixel the result bitmap expects.
        EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE}, 0, configs, 0, 1, new int[1], 0);
        EGLContext eglContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // The pbuffer has the bitmap's size, so the viewport and the read-back cover it pixel for
        // pixel.
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        // This must come before init and the texture upload, because every GLES20 call goes to the
        // current context.
        EGL14.eglMakeCurrent(display, surface, surface, eglContext);

        init();
        GLES20.glViewport(0, 0, width, height);
        // The source is uploaded as a new texture with recycle false, so the caller's bitmap stays
        // usable.
        draw(TextureLoader.loadTexture(bitmap, -1, false));
        // glReadPixels writes four RGBA bytes per pixel, so one int per pixel fits. For example,
        // 480x480 needs 230400 ints.
        IntBuffer pixels = IntBuffer.allocate(width * height);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);

        // destroying the context frees its program and textures
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, eglContext);
        // ARGB_8888 keeps its bytes in RGBA order, the same order glReadPixels wrote, so the
        // buffer is copied without conversion.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.copyPixelsFromBuffer(pixels);
        return result;
    }

    /**
     * Builds the program and queues the extra textures' loads for the next draw.
     */
    private void init() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        // Queues one load task per added drawable, up to five. For example, a count of 2 queues
        // the tasks for texture0 and texture1.
        int count = textureResIds.size();
        if (count > 0) {
            runOnDraw.add(new Texture0LoadTask(this));
        }
        if (count > 1) {
            runOnDraw.add(new Texture1LoadTask(this));
        }
        if (count > 2) {
            runOnDraw.add(new Texture2LoadTask(this));
        }
        if (count > 3) {
            runOnDraw.add(new Texture3LoadTask(this));
        }
        if (count > 4) {
            runOnDraw.add(new Texture4LoadTask(this));
        }
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private void draw(int input) {
        while (!runOnDraw.isEmpty()) {
            runOnDraw.removeFirst().run();
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, floats(CUBE));
        GLES20.glEnableVertexAttribArray(position);
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, floats(TEXTURE_COORDINATES));
        GLES20.glEnableVertexAttribArray(coordinate);
        // Unit 0 always holds the frame, and the loop adds one unit per added drawable. With two
        // drawables it binds units 0 to 2 to inputImageTexture, inputImageTexture2 and
        // inputImageTexture3.
        int[] textures = {input, texture0, texture1, texture2, texture3, texture4};
        for (int i = 0; i <= textureResIds.size(); i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program,
                    i == 0 ? "inputImageTexture" : "inputImageTexture" + (i + 1)), i);
        }
        // Four strip vertices make two triangles that cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * glVertexAttribPointer reads from a direct buffer in native byte order, and rewinding to
     * position 0 after put makes GL start at the first value.
     */
    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
