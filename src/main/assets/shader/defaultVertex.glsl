// Gradient editor: a quad of the unit square, drawn full screen; each fragment gets its place on
// the screen, 0 to 1 from the bottom left.
attribute vec4 a_position;
uniform mat4 u_projModelView;
varying vec2 v_position;

void main() {
    v_position = a_position.xy;
    gl_Position = u_projModelView * a_position;
}
