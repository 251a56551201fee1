/*
 * Particle emitter drawn as a triangle mesh. update(now) drives it: it spawns particles at
 * emitRate from a fan, rectangle or point emitter, moves each one and updates its size, alpha and
 * colour, unlinks dead ones into a small reuse pool, and rewrites the arrays that drawMesh hands
 * to drawVertices. Live particles form a singly linked list headed by particles, and particleCount
 * and pooledCount are kept in step with that list and the pool. Timestamps are treated as
 * milliseconds.
 */
package render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import util.StringUtils;
import model.FloatRange;

// 粒子系统
public final class ParticleSystem extends MeshNode {
    public final float midPosition = 0.33333f;
    // 粒子链表
    public Particle particles = null;
    /**
     * Head of dead particles kept for reuse, linked through next; update caps it at 50.
     */
    public Particle pool = null;
    public int particleCount = 0;
    public int pooledCount = 0;
    public float lifetime = 5f, lifetimeRange;
    public int emitRate;
    public float duration;
    public boolean continuous;
    // 粒子数量限制
    public int maxParticles = 1000;
    /**
     * Millisecond timestamps of the last update call and of the last call that emitted at least
     * one particle.
     */
    public long lastUpdate, lastEmit;
    // 点发射时是否按线性方式移动
    public boolean linear;
    // 发射源类型：0=扇形，1=矩形，2=点
    public int shapeType = 0;
    // --- 扇形发射器参数 ---
    public final float spreadAngle = 360f;
    public final float circleRadius = 50f; // 圆形半径
    public float rectWidth = 100f;// 矩形宽和高
    public float rectHeight = 100f;
    public float defaultDirX = 0f, defaultDirY = -1f;// 矩形发射：默认发射方向

    public float speed = 50f; // 速度像素/秒
    public int positionMode = 1; //0 绝对粒子位置;1 相对元素位置
    public final float fixedAlpha = 1; //粒子固定不透明度
    public boolean randomAlpha = false; //粒子不透明度随机
    public RandomRange startRange, endRange;
    public FloatRange sizeRange;
    public FloatRange startAlphaRange;
    public FloatRange endAlphaRange;
    public Paint strokePaint;
    public boolean drawOutline; // 是否绘制外轮廓线
    // Rectangle emitter of the panel light: particles are born in the inner share of the
    // rectangle, between groupLeft and groupRight of its width (0..1), shifted by the sway that
    // the scan animation sets each frame.
    public float innerEmitRatio = 1f;
    public float groupLeft = 0f, groupRight = 1f;
    public float swayX, swayY;
    // Acceleration along the direction of travel (px/s²), and the pull (0..1) back to the
    // emitter's centre line that grows over a particle's life.
    public float gravity, cohesion;
    // sizeRange applies only with useSizeRange; targetSizeRange is the share of its size a
    // particle ends its life with, and featherRange a share that fades each particle.
    public boolean useSizeRange = true;
    public FloatRange targetSizeRange;
    public FloatRange featherRange;

    public ParticleSystem(Paint paint) {
        super(paint);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // This replaces DrawNode.draw, so the background and foreground painters are not used. In
        // absolute mode the whole system moves with the node. In relative mode the particles
        // already carry x and y from birth, so only the outline is transformed. Any other
        // positionMode draws nothing.
        if (positionMode == 0) {
            applyTransform(canvas);
            if (drawOutline) drawShape(canvas);
            drawMesh(canvas);
        } else if (positionMode == 1) {
            drawMesh(canvas);
            if (drawOutline) {
                applyTransform(canvas);
                drawShape(canvas);
            }
        }
        canvas.restore();
    }

    /**
     * Reuses p when given, so every field the update reads must be reset here. A point emitter's
     * start and end are reset too, so relative mode adds the offset to them once per life.
     */
    public Particle initParticle(Particle p) {
        if (p == null) p = new Particle(this);
        p.age = 0;
        // With lifetime 5 and lifetimeRange 2, a random draw of 0.5 gives a 6-second life.
        p.life = lifetime + (float) Math.random() * lifetimeRange;
        // Random alpha lands in [0.5, 1] and is exactly 1 for any draw of 0.5 or more.
        p.baseAlpha = randomAlpha ? Math.min(1, (float) Math.random() + 0.5f) : fixedAlpha;
        p.midPos = midPosition;
        // Without a size range, a reused particle keeps the size of its previous life.
        if (useSizeRange && sizeRange != null) p.sizeX = p.sizeY = sizeRange.min + (float) Math.random() * sizeRange.range;
        p.endScale = targetSizeRange != null ? targetSizeRange.min + (float) Math.random() * targetSizeRange.range : 1;
        if (featherRange != null) p.baseAlpha *= featherRange.min + (float) Math.random() * featherRange.range;
        if (startAlphaRange != null) p.startAlpha = startAlphaRange.min + (float) Math.random() * startAlphaRange.range;
        if (endAlphaRange != null) p.endAlpha = endAlphaRange.min + (float) Math.random() * endAlphaRange.range;
        if (shapeType == 0) {
            // --- 扇形发射逻辑 ---
            // 基础角度偏移，relative模式下继承元素旋转
            float baseOffset = positionMode == 1 ? rotation : 0f;
            // spreadAngle 360 allows any direction; in relative mode the node's rotation turns the
            // fan.
            float randomOffset = (float) Math.random() * spreadAngle;
            float angle = baseOffset + randomOffset;
            // 将角度转换为弧度 (270度为正上方)
            p.dirX = (float) Math.cos(Math.toRadians(angle));
            p.dirY = (float) Math.sin(Math.toRadians(angle));
            // 随机出生点：沿发射方向在半径内随机
            p.startX = p.dirX * circleRadius * (float) Math.random();
            p.startY = p.dirY * circleRadius * (float) Math.random();

            p.speed = speed;

        } else if (shapeType == 1) {
            // --- 矩形发射 ---
            // 使用存储的默认方向
            p.dirX = defaultDirX;
            p.dirY = defaultDirY;
            // 出生点：在矩形范围内随机
            // 假设矩形中心为 (0,0)，则范围是 -w/2 到 w/2
            p.startX = (groupLeft + (float) Math.random() * (groupRight - groupLeft) - 0.5f) * rectWidth * innerEmitRatio + swayX;
            p.startY = ((float) Math.random() - 0.5f) * rectHeight * innerEmitRatio + swayY;
            p.speed = speed;
        }
        if (positionMode == 1) {
            // Point emitters start and end at the node's origin in relative mode.
            if (shapeType == 2) p.startX = p.startY = p.endX = p.endY = 0;
            // Relative mode adds the node's position to the particle at birth, so later node moves
            // do not drag live particles.
            p.startX += x;
            p.startY += y;
            p.endX += x;
            p.endY += y;
        }
        // Colours are drawn anew each life; p.color is filled only when both ranges are set.
        if (startRange != null) p.startColor = startRange.nextValues();
        if (endRange != null) p.endColor = endRange.nextValues();
        return p;
    }

    public void drawShape(Canvas canvas) {
        if (strokePaint == null) {
            // Created once on first use, with a 10-pixel stroke for points and 5 for the other
            // shapes.
            strokePaint = new Paint();
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(shapeType == 2 ? 10 : 5);
            strokePaint.setColor(Color.CYAN);
        }
        if (shapeType == 0) {
            // 绘制扇形
            float r = circleRadius;
            // Outlines are centred on the local origin, where the emitter places births before any
            // offset.
            canvas.drawArc(-r, -r, r, r, 0f, spreadAngle, true, strokePaint);

        } else if (shapeType == 1) {
            // 绘制矩形
            canvas.drawRect(-rectWidth / 2, -rectHeight / 2, rectWidth / 2, rectHeight / 2, strokePaint);
        } else if (shapeType == 2) { // 绘制点
            canvas.drawPoint(0, 0, strokePaint);
        }
    }

    public void drawMesh(Canvas canvas) {
        // Each particle is six vertices of two floats, hence particleCount*12; index count 0 draws
        // the vertices in order. This relies on update having sized and filled the arrays.
        if (particleCount > 0)
            canvas.drawVertices(mode, particleCount * 12, this.vertices, 0, this.texCoords, 0, this.colors, 0, this.indices, 0, 0, this.paint);
    }

    /**
     * X, Y and Z become red, green and blue, and W the colour alpha; rangeW is forced to 0 so that
     * alpha is always minW. The values feed the float form of Color.argb, so they belong in 0 to
     * 1.
     */
    public void setEndRange(float minX, float minY, float minZ, float minW, float rangeX, float rangeY, float rangeZ) {
        endRange = new RandomRange();
        endRange.minX = minX;
        endRange.minY = minY;
        endRange.minZ = minZ;
        endRange.minW = minW;
        endRange.rangeX = rangeX;
        endRange.rangeY = rangeY;
        endRange.rangeZ = rangeZ;
        endRange.rangeW = 0;
    }

    /**
     * Same layout as setEndRange, for the colour at birth.
     */
    public void setStartRange(float minX, float minY, float minZ, float minW, float rangeX, float rangeY, float rangeZ) {
        startRange = new RandomRange();
        startRange.minX = minX;
        startRange.minY = minY;
        startRange.minZ = minZ;
        startRange.minW = minW;
        startRange.rangeX = rangeX;
        startRange.rangeY = rangeY;
        startRange.rangeZ = rangeZ;
        startRange.rangeW = 0;
    }

    public void applyTransform(Canvas canvas) {
        // Same pivot as DrawNode.draw, but the translation ignores the translate flag.
        if (rotation != 0) {
            canvas.rotate(rotation, x + width / 2, y + height / 2);
        }
        if (x != 0 || y != 0) {
            canvas.translate(x, y);
        }
    }

    public void update(long now) {
        // Equal or older timestamps are ignored, which keeps dt above zero.
        if (now <= lastUpdate) return;
        // 1. 发射
        // 只有在: 1.处于激活期 且 2.数量未超限 时才发射
        // 检查：1.是否持续发射,2.时间是否在持续时间内,3.未到最大限制
        if (now < duration * 1000 || continuous) {
            if (particleCount < maxParticles) {
                // duration限制总时长，emitRate限制发射速度
                int br = (int) ((now - lastEmit) / 1000.0f * emitRate);
                if (br + particleCount > maxParticles) {
                    br = maxParticles - particleCount;
                }
                if (br > 0) {
                    lastEmit = now;
                    for (int i = 0; i < br; i++) {
                        particleCount++;
                        Particle p;
                        // A pooled particle is taken from the head of the pool and reinitialised,
                        // and its next is cleared before it joins the front of the live list.
                        if (pool != null) {
                            p = pool;
                            pooledCount--;
                            pool = p.next;
                            p = initParticle(p);
                            p.next = null;
                        } else {
                            p = initParticle(null);
                        }
                        if (particles != null) {
                            p.next = particles;
                        }
                        particles = p;
                    }
                }
            }
        }
        //粒子全部消亡后会停止粒子更新
        if (particleCount > 0) {
            float dt = (now - lastUpdate) / 1000.0f;
            Particle p = particles, pre = null;
            while (p != null) {
                // The age check runs before aging, so a particle is still moved and drawn in the
                // frame where it passes its life, and is removed on the next update. A life of 0
                // removes it at once.
                if (p.life > 0 && p.age < p.life) {
                    //粒子生存时间
                    p.age += dt;
                    //粒子生存时间百分比
                    float t = Math.min(p.age / p.life, 1);
                    if (p.owner.shapeType == 2) {
                        // Linear point motion treats endX as a displacement that is reached at t =
                        // 1.
                        if (p.owner.linear) p.x = p.startX + p.endX * t;
                        else p.x = StringUtils.lerp(p.endX, p.startX, t, p.startX);
                    } else {
                        // Distance along the direction is speed·age + ½·gravity·age²: speed 50,
                        // gravity 20, age 2 and dirX 1 give startX + 140. Cohesion then pulls only
                        // x toward 0, or toward the node's x in relative mode, by cohesion·t of
                        // the gap: x 140, cohesion 0.5 and t 0.4 take off 28.
                        p.x = p.startX + (p.dirX * p.speed + 0.5f * gravity * p.dirX * p.age) * p.age;
                        // Cohesion draws the particle back toward the emitter's centre line.
                        p.x -= (p.x - (positionMode == 1 ? x : 0)) * cohesion * t;
                    }
                    if (p.owner.shapeType == 2) {
                        if (p.owner.linear) p.y = p.startY + p.endY * t;
                        else p.y = StringUtils.lerp(p.endY, p.startY, t, p.startY);
                    } else {
                        p.y = p.startY + (p.dirY * p.speed + 0.5f * gravity * p.dirY * p.age) * p.age;
                    }
                    // p.alpha also scales the size of the quad when the arrays are filled below.
                    p.alpha = StringUtils.lerp(p.endAlpha, p.startAlpha, t, p.startAlpha);
                    if (p.startColor != null && p.endColor != null) {
                        if (p.color == null) p.color = new float[4];
                        p.color[0] = StringUtils.lerp(p.endColor[0], p.startColor[0], t, p.startColor[0]);
                        p.color[1] = StringUtils.lerp(p.endColor[1], p.startColor[1], t, p.startColor[1]);
                        p.color[2] = StringUtils.lerp(p.endColor[2], p.startColor[2], t, p.startColor[2]);
                        // --- 2.处理alpha通道 ---
                        float alpha = p.midPos == 0 || p.midPos == 1 ? 1
                                : (t <= p.midPos ? t / p.midPos : (1f - t) / (1f - p.midPos));
                        // The alpha computed above is a fade envelope that rises from 0 to 1 until
                        // midPos and falls back to 0 at the end: with midPos 1/3, both t 1/6 and t
                        // 2/3 give 0.5. midPos 0 or 1 turns it off, which avoids dividing by zero.
                        p.color[3] = (p.startColor[3] + (p.endColor[3] - p.startColor[3]) * t) * alpha * p.baseAlpha;
                    }
                    // Survivors become pre, so a later removal can unlink the particle that
                    // follows them.
                    pre = p;
                    p = p.next;
                    continue;
                }
                //消亡，移除旧粒子并放入回收池
                particleCount--;
                if (pre != null) pre.next = p.next;
                else particles = p.next;
                Particle o = p;
                p = p.next;
                // At most 50 dead particles are kept; any beyond that are dropped from both lists.
                if (pooledCount < 50) {
                    pooledCount++;
                    o.next = pool == null ? null : pool;
                    pool = o;
                }
            }
            //粒子数组填充
            if (particleCount > 0) {
                if (vertices == null || vertices.length < particleCount * 12) {
                    //数组将多申请保证效率,变长度将是50的倍数
                    final int stepSize = 50;
                    // Capacity rounds up to a multiple of 50 particles, so 73 particles reserve
                    // 100, or 1200 floats.
                    int capacity = (int) (stepSize * Math.ceil(particleCount * 1.0f / stepSize));
                    vertices = new float[capacity * 4 * 3];
                    texCoords = new float[capacity * 4 * 3];
                }
                // Colors are allocated only when startRange is set, also when it is set after the
                // vertices have grown. Particles only get a color when both ranges are set, so
                // colors stays in step with p.color.
                if (startRange != null && (colors == null || colors.length < vertices.length / 2)) colors = new int[vertices.length / 2];
                int i = 0;
                for (p = particles; p != null; p = p.next, i++) {
                    // Size moves linearly from 1 to endScale: endScale 0.5 at half life gives
                    // 0.75.
                    float grow = 1 + (p.endScale - 1) * Math.min(p.age / p.life, 1);
                    // hw and hh are half extents: sizeX 10, alpha 1 and grow 0.75 make a quad 15
                    // pixels wide.
                    float hw = p.sizeX * p.alpha * grow;
                    float hh = p.sizeY * p.alpha * grow;
                    if (vertices == null || vertices.length < i * 12) continue;
                    int idx = i * 12;
                    // The first triangle is (x-hw, y-hh), (x-hw, y+hh), (x+hw, y+hh): top-left,
                    // bottom-left, bottom-right in screen space.
                    vertices[idx] = p.x - hw;
                    vertices[idx + 1] = p.y - hh; //点1
                    vertices[idx + 2] = vertices[idx];
                    vertices[idx + 3] = p.y + hh; //点2
                    vertices[idx + 4] = p.x + hw;
                    vertices[idx + 5] = vertices[idx + 3]; //点3

                    texCoords[idx] = 0;
                    texCoords[idx + 1] = 0;
                    texCoords[idx + 2] = 0;
                    texCoords[idx + 3] = 1;
                    texCoords[idx + 4] = 1;
                    texCoords[idx + 5] = 1;

                    // 第二个三角形
                    vertices[idx + 6] = vertices[idx];
                    vertices[idx + 7] = vertices[idx + 1];
                    vertices[idx + 8] = vertices[idx + 4];
                    vertices[idx + 9] = vertices[idx + 3];
                    vertices[idx + 10] = vertices[idx + 4];
                    vertices[idx + 11] = vertices[idx + 1];

                    texCoords[idx + 6] = 0;
                    texCoords[idx + 7] = 0;
                    texCoords[idx + 8] = 1;
                    texCoords[idx + 9] = 1;
                    texCoords[idx + 10] = 1;
                    texCoords[idx + 11] = 0;
                    if (p.color != null) {
                        // Every vertex of the quad gets the same colour, six ints starting at i·6.
                        int color = Color.argb(p.color[3], p.color[0], p.color[1], p.color[2]);
                        colors[i * 6] = color;
                        colors[i * 6 + 1] = color;
                        colors[i * 6 + 2] = color;
                        colors[i * 6 + 3] = color;
                        colors[i * 6 + 4] = color;
                        colors[i * 6 + 5] = color;
                    }
                }
            }
        }
        // Recorded last, so the next call's dt is measured from this frame.
        lastUpdate = now;
    }
}
