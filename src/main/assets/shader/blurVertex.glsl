// Blur pass: positions 0..1 cover the frame buffer and are also the texture coordinates.
attribute vec4 a_position;
uniform mat4 u_projModelView;
varying vec2 v_texCoord;

void main() {
    v_texCoord = a_position.xy;
    gl_Position = u_projModelView * a_position;
}
