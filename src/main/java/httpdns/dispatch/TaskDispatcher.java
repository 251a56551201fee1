package httpdns.dispatch;

/**
 * What a DNS task holds its dispatcher as (Dispatcher is the one implementation); the task casts
 * it back to Dispatcher to enqueue work and to hand back its slot.
 */
public interface TaskDispatcher {
}
