/*
 * Bidirectional iterator over the leaves of a 32-way trie that keeps path, the arrays from the
 * root down to the current leaf, with each level taking 5 bits of the index. A step recomputes
 * only the levels below the lowest index digit that rolled over. leafFull lets path stay on the
 * last element once index reaches size.
 */
package persistent.list

import java.util.NoSuchElementException

class PersistentTrieIterator<E>(
  root: Array<Any?>,
  index: Int,
  size: Int,
  level: Int,
) : PersistentIteratorBase<E>(index, size) {

  private var level = level

  /**
   * 自顶而下，path[0]是root，path[level-1]保存实际元素
   */
  private var path = arrayOfNulls<Any?>(level)

  /**
   * index到达末尾时为true，此时path停在最后一个元素上
   */
  private var leafFull = false

  init {
    // 根据index计算出trie路径
    leafFull = index == size
    path[0] = root
    shiftPath(index - if (leafFull) 1 else 0, 1)
  }

  /**
   * 通过path取出当前值
   */
  private fun currentValue(): E {
    // The low 5 bits pick the leaf slot, e.g. index 37 reads slot 5.
    val i = index and 0b11111
    return path[level - 1].asInstanceOf<Array<E>>()[i]
  }

  /**
   * 从level开始沿trie向下走
   */
  private fun shiftPath(
    index: Int,
    level: Int,
  ) {
    // For example, 3 levels walked from level 1 use shifts 10 and then 5.
    var shift = (this.level - level) * 5
    for (l in level..<this.level) {
      path[l] = path[l - 1].asInstanceOf<Array<Any?>>()[TrieUtils.indexAt(index, shift)]
      shift -= 5
    }
  }

  /**
   *  向上找到下标不等于exclusiveMaxIndex的层，再从该层向下重新计算path
   */
  private fun alignPath(exclusiveMaxIndex: Int) {
    var level = 0
    // Counts the rolled-over low digits, which are 0 after next and 31 after previous; e.g. moving
    // next to index 64 with 3 levels finds one and recomputes only path[2].
    while (TrieUtils.indexAt(this.index, level) == exclusiveMaxIndex) {
      level += 5
    }

    if (level > 0) {
      val d = this.level - 1 - level / 5
      shiftPath(this.index, d + 1)
    }
  }

  fun resetTo(root: Array<Any?>, index: Int, size: Int, level: Int) {
    this.index = index
    this.size = size
    this.level = level

    if (path.size < level) {
      path = arrayOfNulls(level)
    }

    path[0] = root

    this.leafFull = index == size
    shiftPath(index - if (leafFull) 1 else 0, 1)
  }

  //<editor-fold desc="PersistentIteratorBase">

  override fun next(): E {
    if (!hasNext()) throw NoSuchElementException()
    val e = currentValue()

    index++

    if (index == size) {
      leafFull = true
      return e
    }

    alignPath(0)
    return e
  }

  override fun previous(): E {
    if (!hasPrevious()) throw NoSuchElementException()
    index--

    if (leafFull) {
      leafFull = false
      return currentValue()
    }

    alignPath(31)
    return currentValue()
  }

  //</editor-fold>
}
