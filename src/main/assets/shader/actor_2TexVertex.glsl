// Sprite vertex shader with a second texture: the second texture's region (u_uv1: u, v, u2, v2)
// lies over the mask area (u_maskSize, from the bottom left corner), so each vertex also gets its
// coordinate in that region.
attribute vec4 a_position;
attribute vec4 a_color;
attribute vec2 a_texCoord0;
uniform mat4 u_projTrans;
uniform vec2 u_maskSize;
uniform vec4 u_uv1;
varying vec4 v_color;
varying vec2 v_texCoord0;
varying vec2 v_texCoord1;

void main() {
    v_color = a_color;
    v_color.a = v_color.a * (255.0 / 254.0);
    v_texCoord0 = a_texCoord0;
    vec2 f = a_position.xy / u_maskSize;
    v_texCoord1 = vec2(mix(u_uv1.x, u_uv1.z, f.x), mix(u_uv1.w, u_uv1.y, f.y));
    gl_Position = u_projTrans * a_position;
}
