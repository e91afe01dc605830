/*
 * Renders an animated SkSL fragment shader into a composable's bounds. AutoSkSLShader compiles the
 * source once for each distinct string and drives a seconds counter from frame callbacks. On every
 * draw it builds a shader from the compiled effect, with the current size and time as uniforms.
 * FRAGMENT_SHADER is one such source and declares exactly those two uniforms.
 */
package dev.solvevan.composite.test

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.ShaderBrush
import org.jetbrains.skia.RuntimeEffect
import org.jetbrains.skia.RuntimeShaderBuilder

/**
 * The shader maps each pixel to about -1..1 and widens x by the aspect ratio. It paints an
 * animated fbm noise background that fades to black at the top and bottom edges, then adds 60 soft
 * squares that drift, bob and turn with uTime. Its uniform names and types must match the ones
 * AutoSkSLShader sets.
 */
internal val FRAGMENT_SHADER =
    """
// Uniforms must be supplied by the host application (e.g., Flutter, CanvasKit)
uniform float2 uResolution;
uniform float uTime;

// Global variables and constants
const float3 bgColor = float3(0.01, 0.16, 0.42);
const float3 rectColor = float3(0.01, 0.26, 0.57);

// Noise background configuration
const float noiseIntensity = 2.8;
const float noiseDefinition = 0.6;
const float2 glowPos = float2(-2.0, 0.0);

// Rectangles configuration
const float total = 60.0;          // number of rectangles
const float minSize = 0.03;        // rectangle min size
const float maxSize = 0.08 - minSize; // rectangle max size
const float yDistribution = 0.5;

float random(float2 co) {
    return fract(sin(dot(co.xy, float2(12.9898, 78.233))) * 43758.5453);
}

float noise(in float2 p) {
    p *= noiseIntensity;
    float2 i = floor(p);
    float2 f = fract(p);
    float2 u = f * f * (3.0 - 2.0 * f);
    return mix(mix(random(i + float2(0.0, 0.0)), 
                   random(i + float2(1.0, 0.0)), u.x),
               mix(random(i + float2(0.0, 1.0)), 
                   random(i + float2(1.0, 1.0)), u.x), u.y);
}

float fbm(in float2 uv) {    
    uv *= 5.0;
    // SkSL matrices use row-major initialization notation
    float2x2 m = float2x2(1.6, -1.2, 
                          1.2,  1.6);
    float f = 0.5000 * noise(uv); uv = m * uv;
    f += 0.2500 * noise(uv);      uv = m * uv;
    f += 0.1250 * noise(uv);      uv = m * uv;
    f += 0.0625 * noise(uv);      uv = m * uv;
    
    f = 0.5 + 0.5 * f;
    return f;
}

float3 bg(float2 uv) {
    float velocity = uTime / 1.6;
    float intensity = sin(uv.x * 3.0 + velocity * 2.0) * 1.1 + 1.5;
    uv.y -= 2.0;
    float2 bp = uv + glowPos;
    uv *= noiseDefinition;

    // Ripple
    float rb = fbm(float2(uv.x * 0.5 - velocity * 0.03, uv.y)) * 0.1;
    uv += rb;

    // Coloring
    float rz = fbm(uv * 0.9 + float2(velocity * 0.35, 0.0));
    rz *= dot(bp * intensity, bp) + 1.2;

    float3 col = bgColor / (0.1 - rz);
    return sqrt(abs(col));
}

float rectangle(float2 uv, float2 pos, float width, float height, float blur) {
    pos = (float2(width, height) + 0.01) / 2.0 - abs(uv - pos);
    pos = smoothstep(0.0, blur, pos);
    return pos.x * pos.y; 
}

float2x2 rotate2d(float _angle) {
    // Row-major conversion for matrix mapping layout
    return float2x2(cos(_angle),  sin(_angle),
                    -sin(_angle), cos(_angle));
}

half4 main(float2 fragCoord) {
    float2 uv = fragCoord.xy / uResolution.xy * 2.0 - 1.0;
    uv.x *= uResolution.x / uResolution.y;
    
    // Background rendering
    float3 color = bg(uv) * (2.0 - abs(uv.y * 2.0));
    
    // Rectangles generation pipeline
    float velX = -uTime / 8.0;
    float velY = uTime / 10.0;
    
    for (float i = 0.0; i < total; i++) {
        float index = i / total;
        float rnd = random(float2(index));
        float3 pos = float3(0.0, 0.0, 0.0);
        pos.x = fract(velX * rnd + index) * 4.0 - 2.0;
        pos.y = sin(index * rnd * 1000.0 + velY) * yDistribution;
        pos.z = maxSize * rnd + minSize;
        
        float2 uvRot = uv - pos.xy + pos.z / 2.0;
        uvRot = rotate2d(i + uTime / 2.0) * uvRot;
        uvRot += pos.xy + pos.z / 2.0;
        
        float rect = rectangle(uvRot, pos.xy, pos.z, pos.z, (maxSize + minSize - pos.z) / 2.0);
        color += rectColor * rect * pos.z / maxSize;
    }
    
    return half4(color, 1.0);
}

""".trimIndent()

/**
 * Fills its bounds with [fragmentShader], compiled by Skia, given uResolution (its size in pixels)
 * and uTime (seconds since it appeared).
 */
@Composable
fun AutoSkSLShader(fragmentShader: String, modifier: Modifier = Modifier) {
    // The compiled effect is keyed by the source string, so it is compiled again only when a
    // different shader is passed, not on each recomposition or frame.
    val effect = remember(fragmentShader) { RuntimeEffect.makeForShader(fragmentShader) }
    var time by remember { mutableFloatStateOf(0f) }
    // Keyed by Unit, the loop starts once when the composable enters and is cancelled when it
    // leaves, so recomposition does not restart the clock.
    LaunchedEffect(Unit) {
        // The first frame's timestamp is the zero point, so uTime starts near 0 however long the
        // app has been running.
        val start = withFrameNanos { it }
        // Each frame stores the elapsed nanoseconds as seconds, so 1,500,000,000 ns gives 1.5.
        // Because time is read only inside drawBehind, the change invalidates the drawing, not the
        // composition.
        while (true) withFrameNanos { time = (it - start) / 1e9f }
    }
    Spacer(
        modifier = modifier.drawBehind {
            // A new builder and shader are made on each draw to bind the current size and time.
            // The names must match the shader's declarations: uResolution takes two floats and
            // uTime takes one.
            val shader = RuntimeShaderBuilder(effect).apply {
                uniform("uResolution", size.width, size.height)
                uniform("uTime", time)
            }.makeShader()
            // The rectangle covers the whole draw size, so the shader runs for every pixel of the
            // bounds.
            drawRect(ShaderBrush(shader))
        }
    )
}
