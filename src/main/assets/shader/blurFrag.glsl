// Blur pass: the mean of the texel and its four neighbours at the given offsets.
#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_texCoord;
uniform sampler2D u_sampler0;
uniform float uOffsetX;
uniform float uOffsetY;

void main() {
    vec2 dx = vec2(uOffsetX, 0.0);
    vec2 dy = vec2(0.0, uOffsetY);
    gl_FragColor = (texture2D(u_sampler0, v_texCoord)
            + texture2D(u_sampler0, v_texCoord + dx) + texture2D(u_sampler0, v_texCoord - dx)
            + texture2D(u_sampler0, v_texCoord + dy) + texture2D(u_sampler0, v_texCoord - dy)) / 5.0;
}
