// AOD mask: the picture (u_texture) shows where the mask frame (u_texture1) is opaque.
#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoord0;
varying vec2 v_texCoord1;
uniform sampler2D u_texture;
uniform sampler2D u_texture1;

void main() {
    vec4 picture = texture2D(u_texture, v_texCoord0);
    gl_FragColor = v_color * vec4(picture.rgb, picture.a * texture2D(u_texture1, v_texCoord1).a);
}
