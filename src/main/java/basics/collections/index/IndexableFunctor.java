package basics.collections.index;

/**
 * The element returned replaces the original at the same position.
 */
public interface IndexableFunctor<T extends Indexable> {
/** applies this functor to an element
 *  @return the transformed element 
 */
T apply(T indexable);
}
