/*
 * Turns each frame gray and pulls it 30% toward that gray multiplied by a paper texture, which it
 * reads through MultiTextureFilter's second input.
 */
package com.lanlera.android.filter;

import android.content.Context;

import com.lanlera.android.husky.R;

/**
 * Black and white on a paper texture.
 */
public class MonoFilter extends MultiTextureFilter {

    /**
     * gray uses the Rec. 601 luma weights. For example, with gray 0.5 and paper 0.8, mix gives
     * 0.5*0.7 + 0.4*0.3 = 0.47, and the frame's alpha is kept.
     */
    private static final String SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float gray = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    vec3 paper = texture2D(inputImageTexture2, textureCoordinate).rgb;\n"
            + "    gl_FragColor = vec4(mix(vec3(gray), gray * paper, 0.3), color.a);\n"
            + "}";

    public MonoFilter(Context context) {
        super(context, SHADER);
        // Added once here, this drawable is read by the shader as inputImageTexture2.
        addInputTexture(R.drawable.filter_mono_texture);
    }
}
