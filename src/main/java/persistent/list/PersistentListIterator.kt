/*
 * List iterator over a PersistentListBuilder whose elements sit in a trie root followed by a tail
 * array. A PersistentTrieIterator walks the trie, and indices past the trie size read the tail.
 * Each call compares the builder's modCount with its own copy and throws
 * ConcurrentModificationException on a mismatch. add and remove go through the builder and then
 * call reset, which re-reads size and modCount and rebuilds the trie path.
 */
package persistent.list

import java.util.ConcurrentModificationException

class PersistentListIterator<E>(
  private val list: PersistentListBuilder<E>,
  index: Int,
) : PersistentIteratorBase<E>(index, list.size), MutableListIterator<E> {

  private var modCount = list.modCount

  private var leafIterator: PersistentTrieIterator<E>? = null

  /**
   * 上次返回的元素的下标，`-1`表示上次next/previous没有调用
   */
  private var lastIndex = -1

  // 初始化trie迭代器
  init {
    initTrie()
  }

  private fun checkForComodification() {
    if (modCount != list.modCount) {
      throw ConcurrentModificationException()
    }
  }

  private fun checkLastReturned() {
    if (lastIndex == -1) {
      throw IllegalStateException()
    }
  }

  private fun initTrie() {
    val root = list.root()
    if (root == null) {
      leafIterator = null
    } else {
      val size = list.size
      // treeSizeFor gives the trie's element count, which becomes the trie iterator's size; index
      // is capped there so a tail position leaves that iterator at its end.
      val shift = TrieUtils.treeSizeFor(size)
      val trieIndex = index.coerceAtMost(shift)
      // 每层占5位
      val level = list.rootSize() / 5 + 1

      val p = leafIterator
      if (p == null) {
        leafIterator = PersistentTrieIterator(root, trieIndex, shift, level)
      } else {
        // 重用之前的iterator
        p.resetTo(root, trieIndex, shift, level)
      }
    }
  }

  private fun reset() {
    size = list.size
    modCount = list.modCount

    lastIndex = -1

    // 这里如果不重新赋值还可能出现数组已经扩容leafIterator还在用旧的数组的问题
    initTrie()
  }

  //<editor-fold desc="MutableListIterator API">

  /**
   * 因为list是持久化的，所以add之后创建新的root，所以重置root和level，
   * 以及计算trie的index和path的下层元素
   */
  override fun add(element: E) {
    checkForComodification()

    list.add(index, element)
    index++

    reset()
  }

  override fun next(): E {
    checkForComodification()
    checkHasNext()

    lastIndex = index
    val leafIterator = leafIterator
    return if (leafIterator == null) {
      // trie为null，说明元素全部在tail数组中
      list.tail()[index++]
    } else {
      // 先从trie中取，取完再从tail中取
      if (leafIterator.hasNext()) {
        index++
        leafIterator.next()
      } else {
        // Subtracting the trie size maps index into the tail, e.g. a trie size of 32 and index 33
        // read tail[1].
        val offset = leafIterator.size
        list.tail()[index++ - offset]
      }
    }
  }

  override fun previous(): E {
    checkForComodification()
    checkHasPrevious()

    lastIndex = index - 1
    val leafIterator = leafIterator
    return if (leafIterator == null) {
      // trie为null，说明元素全部在tail数组中
      list.tail()[--index]
    } else {
      // 将tail数组想象成leaf数组，接上root
      if (index > leafIterator.size) {
        val offset = leafIterator.size
        list.tail()[--index - offset]
      } else {
        // 此时移动到root数组中
        index--
        leafIterator.previous()
      }
    }
  }

  override fun remove() {
    checkForComodification()
    checkLastReturned()

    list.removeAt(lastIndex)
    // After next, lastIndex is index-1, so the cursor steps back onto the removed slot; after
    // previous the two are equal and the cursor stays put.
    if (lastIndex < index) index = lastIndex
    reset()
  }

  override fun set(element: E) {
    checkForComodification()
    checkLastReturned()

    list.set(lastIndex, element)
    // set leaves the structure alone, so lastIndex stays valid for another set or remove.
    modCount = list.modCount
    // 重新计算trie路径
    initTrie()
  }

  //</editor-fold>
}
