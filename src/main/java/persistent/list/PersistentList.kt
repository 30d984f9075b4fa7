/*
 * Immutable list of up to 32 elements held in one array: every change copies the array into a new
 * list and leaves the receiver untouched. Growth past 32 hands off either to PersistentVector,
 * with the full array as root and the overflow element as a one-element tail, or to a builder
 * seeded with this list.
 */
package persistent.list

/**
 * 持久化列表，修改时复制数组并加入修改后的元素
 *
 * 最多32个元素，再大就使用[PersistentVector]
 */
class PersistentList<E>(
  private val buffer: Array<Any?>,
) : PersistentListBase<E>(), PersistentListApi<E> {

  init {
    Assertions.assert(buffer.size <= 32)
  }

  companion object {
    private val EMPTY = PersistentList<Any?>(emptyArray())

    fun <E> empty(): PersistentList<E> = EMPTY as PersistentList<E>
  }

  private fun newArray(size: Int): Array<Any?> = arrayOfNulls(size)

  override val size: Int
    get() = buffer.size

  //<editor-fold desc="PersistentListApi">

  override fun filter(predicate: (E) -> Boolean): PersistentListOps<E> {
    // Elements matching the predicate are dropped. The first match clones the buffer and sets
    // targetSize to its index, and later non-matches are compacted down, e.g. [a,b,c,d] dropping b
    // gives [a,c,d].
    var array = buffer
    var elementsSame = true
    var targetSize = size
    for (i in 0..<size) {
      val value = buffer[i].asInstanceOf<E>()
      if (predicate.invoke(value)) {
        if (elementsSame) {
          elementsSame = false
          array = buffer.clone()
          targetSize = i
        }
      } else {
        if (!elementsSame) {
          array[targetSize++] = value
        }
      }
    }

    // When nothing matches, targetSize stays equal to size, so the same instance is returned.
    if (targetSize == size) return this
    if (targetSize == 0) return empty()
    return PersistentList(array.copyOfRange(0, targetSize))
  }

  override fun add(element: E): PersistentListOps<E> {
    // A full list becomes a vector of size 33 whose root is the existing 32-element array.
    if (size < 32) {
      val newElements = buffer.copyOf(size + 1)
      newElements[size] = element
      return PersistentList(newElements)
    } else {
      // 使用tail优化
      val tail = TrieUtils.singletonLeaf<E>(element)
      return PersistentVector(buffer, tail, size + 1, 0)
    }
  }

  override fun addAll(collection: Collection<E>): PersistentListOps<E> {
    // Within 32 elements, one exact-size copy is filled from the iterator; otherwise the builder
    // appends everything.
    if (size + collection.size <= 32) {
      val newElements = buffer.copyOf(size + collection.size)
      var index = size
      val iterator = collection.iterator()
      while (iterator.hasNext()) {
        newElements[index++] = iterator.next()
      }
      return PersistentList(newElements)
    } else {
      val builder = builder()
      builder.addAll(collection)
      return builder.build()
    }
  }

  //</editor-fold>

  //<editor-fold desc="PersistentListBase">

  override fun builder(): PersistentListBuilder<E> {
    return PersistentListBuilder(
      this,
      null,
      buffer,
      0,
    )
  }

  //</editor-fold>

  //<editor-fold desc="MutableList API">

  override fun get(index: Int): E {
    Preconditions.checkElementIndex(index, size)
    return buffer[index].asInstanceOf<E>()
  }

  override fun indexOf(element: E) = buffer.indexOf(element)

  override fun lastIndexOf(element: E) = buffer.lastIndexOf(element)

  override fun listIterator(index: Int): MutableListIterator<E> {
    Preconditions.checkPositionIndex(index, size)
    return PersistentBufferIterator(buffer, index, size)
  }

  override fun removeAt(index: Int): PersistentListOps<E> {
    Preconditions.checkElementIndex(index, size)
    // 只剩一个元素时变成empty，否则复制剩余元素
    return if (size == 1) {
      empty()
    } else {
      // The truncated copy keeps the elements before index, then the suffix after index shifts
      // left, e.g. removing index 1 from [a,b,c] gives [a,b] and then [a,c].
      val newElements = buffer.copyOf(size - 1)
      buffer.copyInto(newElements, index, index + 1, size)
      PersistentList(newElements)
    }
  }

  override fun set(index: Int, element: E): PersistentListOps<E> {
    Preconditions.checkElementIndex(index, size)
    val newElements = buffer.copyOf()
    newElements[index] = element
    return PersistentList(newElements)
  }

  override fun add(index: Int, element: E): PersistentListOps<E> {
    Preconditions.checkPositionIndex(index, size)
    // Insertion at the end reuses add(element), including its overflow to a vector.
    if (index == size) return add(element)

    if (size < 32) {
      val newElements = newArray(size + 1)
      buffer.copyInto(newElements, endIndex = index)
      buffer.copyInto(newElements, index + 1, index, size)
      newElements[index] = element
      return PersistentList(newElements)
    } else {
      // The clone shifts elements index..30 right by one, so element 31 falls out of the root into
      // the tail, e.g. inserting x at 0 gives root [x,e0..e30] and tail [e31].
      val buffer = buffer.clone()
      this.buffer.copyInto(buffer, index + 1, index, size - 1)
      buffer[index] = element
      // 插入后的32个元素作为root，原数组的最后一个元素放入tail
      val tail = TrieUtils.singletonLeaf<E>(this.buffer[31])
      return PersistentVector(buffer, tail, size + 1, 0)
    }
  }

  //</editor-fold>
}
