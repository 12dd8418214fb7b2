// Gradient editor: circles round the top left corner, from color2 there through color0 to color1
// at the far corner, along the diagonal. Heights are scaled by ratio (height / width) so that the
// circles stay round on the screen.
#ifdef GL_ES
precision mediump float;
#endif
varying vec2 v_position;
uniform vec4 color0;
uniform vec4 color1;
uniform vec4 color2;
uniform float ratio;

void main() {
    float d = distance(vec2(v_position.x, v_position.y * ratio), vec2(0.0, ratio));
    float t = clamp(d / length(vec2(1.0, ratio)), 0.0, 1.0);
    gl_FragColor = t < 0.5 ? mix(color2, color0, t * 2.0) : mix(color0, color1, t * 2.0 - 1.0);
}
