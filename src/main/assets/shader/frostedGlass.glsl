// Glass filter: the picture (u_texture) under the filter's tinted glass (u_texture1), mixed by
// the glass's alpha.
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
    vec4 glass = texture2D(u_texture1, v_texCoord1);
    gl_FragColor = v_color * vec4(mix(picture.rgb, glass.rgb, glass.a), picture.a);
}
