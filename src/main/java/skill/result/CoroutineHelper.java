package skill.result;

/**
 * Base of the skill result types that carry a whole answer: SkillResultCallback answers a result
 * of such a type as one response (code, message, show text), any other type as a list of
 * entities.
 */
public abstract class CoroutineHelper {
}
