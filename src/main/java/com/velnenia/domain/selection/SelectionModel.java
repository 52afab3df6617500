/*
 * Tracks which item in each group of choosable items is picked and, using a list of rules, sets
 * items to hidden (-1), normal (0) or selected (1). setGroups and setRules load the data and
 * derive the starting picks and the cleared flag. setSelected changes one item's state and then
 * calls refresh, which recomputes item states from selectedItems and the rules and records the
 * matched rule. The groups, rules, selectedItems, selectedRule and the items' own states are
 * shared and changed in place, so setSelected does nothing until groups and rules are set. At most
 * two groups are accepted.
 */
package com.velnenia.domain.selection;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import org.utils.base.collection.CollectionUtils;

/**
 * 选购模型
 *
 * @param <T> 选购品
 * @param <P> 选购规则
 */
public abstract class SelectionModel<T extends SelectionModel.SelectionItem, P extends SelectionModel.SelectionRule> {

  //规格列表
  private List<List<T>> groups;
  //选购规则列表
  private List<P> rules;
  //规则清空标记：没有任何可满足的规则时为true，此时refresh()将所有规格品设为消失态
  private boolean cleared = false;
  //已选择的规格品
  private T [] selectedItems;
  //匹配出的规则
  private P selectedRule;


  /**
   * Delegates to copy, so a clone also gets its own pick array and a freshly recomputed state.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
     return copy();
  }

  /**
   * The list is stored by reference. In each group, the first item already in state 1 becomes that
   * group's pick. A null list drops both the picks and the matched rule.
   */
  public void setGroups(List<List<T>> groups) {
    this.groups = groups;
    if(groups != null) {
      if (groups.size() > 2) {
        throw new IllegalArgumentException("暂时不支持2种以上匹配，需要再次测试");
      }
      this.selectedItems = createItemArray(groups.size()); //和规格品长度一致（长度=规格分组的长度）
      for (int i = 0; i < this.groups.size(); i++) {
        for (T item : this.groups.get(i)) {
          if (item.getState() == 1) {
            this.selectedItems[i] = item;
            break;
          }
        }
      }
    } else {
      this.selectedRule = null;
      this.selectedItems = null;
    }
  }

  /**
   * super.clone gives a field-by-field copy that still shares the groups and rules lists and the
   * item objects, and it succeeds only if the concrete subclass implements Cloneable. Re-running
   * setGroups gives the copy its own pick array rebuilt from the item states, setRules recomputes
   * cleared, and refresh derives selectedRule again.
   */
  public SelectionModel<T, P> copy() throws CloneNotSupportedException {
    SelectionModel<T, P> inst = (SelectionModel<T, P>) super.clone();
    inst.setGroups(inst.groups);
    inst.setRules(inst.rules);
    inst.selectedRule = null;
    inst.refresh();
    return inst;
  }

  /**
   * cleared becomes true when the list holds no satisfied rule, which includes an empty list. A
   * null list leaves cleared as it was.
   */
  public void setRules(List<P> rules) {
    this.rules = rules;

    if (this.rules != null){
      this.cleared = true;
      for (P rule: this.rules) {
        if (rule.isSatisfied()) {
          this.cleared = false;
          break;
        }
      }
    }
  }

  public List<List<T>> getGroups() {
    return groups;
  }

  public List<P> getRules() {
    return rules;
  }

  /**
   * 返回SKU规格品的组数量，如果未设置，返回0
   */
  public int getGroupCount() {
    return groups == null ? 0 : groups.size();
  }

  /**
   * 返回某个规格品是否在这个模型中
   */
  public boolean containsItem(T item) {
    if (item == null) {
      return false;
    }

    if (getGroupCount() == 0) {
      return false;
    }

    // getParenIndex is used directly as the group index, so it must lie in 0..groupCount-1.
    // Membership is checked by identity, not by equals.
    int index = item.getParenIndex();
    for (T selection : this.groups.get(index)) {
      if (selection == item) {
        return true;
      }
    }

    return false;
  }

  public void setSelected(@NonNull T item, boolean selected) {

    if (getGroupCount() == 0) {
      //没有规格品
      return;
    }

    if (!containsItem(item)) {
      //不存在这个规格品
      return;
    }

    if (this.rules == null) {
      //必须要有选购规则才进行下一步
      return;
    }

    // Only two transitions act: a normal item being selected, or a selected item being deselected.
    // A hidden item, or any other state and flag pair, changes nothing.
    int state = item.getState();
    if (state == -1) {
      //当前状态为消失态
      return;
    }

    if (state == 0 && selected) { //正常状态并且选中
      int index = item.getParenIndex();
      if (index < 0) {
        throw new IllegalArgumentException("parenIndex <0 ");
      }

      //把老节点的状态设为正常态
      if (this.selectedItems[index] != null) {
        // Resetting the previous pick keeps one selected item per group.
        this.selectedItems[index].setState(0);
      }
      //把新节点设为选中态
      item.setState(1);

      this.selectedItems[index] = item; //当前会话中被选中的item，当换成另一个规格品的时候，将在此处修改
      // Example: picking B while A is the pick in group 0 sets A to 0, B to 1 and selectedItems[0]
      // to B. refresh may then still hide B or drop it if its rules are unsatisfied.
      refresh();

    } else if (state == 1 && !selected) { //选中态并且不选中
      //只能单选才能执行这个分支
      int index = item.getParenIndex();
      if (index < 0) {
        throw new IllegalArgumentException("parenIndex <0 ");
      }

      if (this.selectedItems[index] != item) {
        //单选模式下，要取消选中的item必须是该分组当前已选中的item
        throw new IllegalArgumentException("only single Selected");
      }

      this.selectedItems[index].setState(0);
      this.selectedItems[index] = null;
      refresh();
    }
  }

  /**
   * 根据已选择的商品更新规格商品的状态，该方法首先将规格品的状态重置，更新规格品状态时，会修改已选择的商品
   */
  public void refresh() {
    // Returns without touching any state when sizeOf reports zero rules or zero groups.
    if (CollectionUtils.sizeOf(rules) == 0
        || CollectionUtils.sizeOf(groups) == 0) {
      return;
    }


    // With no satisfiable rule, every item is hidden and all picks are dropped. selectedRule keeps
    // its value.
    if (cleared) {
      for (List<T> group : this.groups) {
        for (T item : group) {
          item.setState(-1);
        }
      }

      for (int i = 0; i < this.selectedItems.length; i++) {
        this.selectedItems[i] = null;
      }
      return;
    }

    if (CollectionUtils.sizeOf(this.groups) == 1) { //单分组

      this.selectedRule = null;

      List<T> group = this.groups.get(0); //获取单选的组内成员
      // Each item is decided by the first rule that matches it, and items that no rule matches
      // keep their state. Example: A selected and matched by satisfied R1, B matched by
      // unsatisfied R2, gives A=1, selectedRule=R1 and B=-1.
      for (T item : group) {
        for (P rule : this.rules) {
          if (rule.matches(item)) {
            if (rule.isSatisfied()) { //在这个分支下，规则P是否允许选中，即此种情况下item是否允许被选中
              if (item.getState() != 1) {
                item.setState(0);
              } else { //当前item为选中态
                if (this.selectedRule == null) {
                  // 单选模式，第一个选中的item对应的规则作为匹配规则
                  this.selectedRule = rule;
                } else { //已有匹配规则，其余选中项恢复正常态
                  item.setState(0);
                }
              }
            } else {
              //规则P不被满足，被规则P命中的item设为消失态
              item.setState(-1);
            }
            // Stopping at the first matching rule keeps later rules from overriding its decision.
            break;
          }
        }
      }

      //单选逻辑，如果selectedItems[0]不再是选中态，将其设为null
      if (this.selectedItems[0] != null &&
          this.selectedItems[0].getState() != 1) {
        this.selectedItems[0] = null;
      }

    } else { //多分组，和单分组原理一样

      int selectedCount = 0;

      //统计已经选择的规格品数量
      for (T item : this.selectedItems) {
        if (item != null) {
          selectedCount++;
        }
      }

      //把所有的item的状态全部设为正常态(0)
      for (List<T> group : this.groups) {
        for (T item : group) {
          item.setState(0);
        }
      }

      //把选中的规格品的状态设为1
      for (T item : this.selectedItems) {
        if (item != null) {
          item.setState(1);
        }
      }

      // With nothing picked, all items stay normal and selectedRule keeps its previous value.
      if (selectedCount == 0) {
        return;
      }

      T[] tempSelection =
          createItemArray(this.selectedItems.length); //临时存放创建数组, 数组长度为规格区域的数量

      this.selectedRule = null; //规格选购规则

      boolean isValid = false;
      int selectedIndex = 0;  //已选规格品数量

      List<P> desiredRules = null;
      // Walks the groups in order, loading one pick at a time into tempSelection. Slots past i are
      // still null, so each filterRules call narrows the rules by the picks seen so far.
      for (int i = 0; i < this.selectedItems.length; i++) {

        tempSelection[i] = this.selectedItems[i]; //重新载入已选规格品

        if (tempSelection[i] != null) {

          selectedIndex++;
          if (desiredRules == null) {
            desiredRules = this.rules;  //首次过滤时从原始规则开始
          }

          // Narrowing starts from the previous result, so each pass can only shrink the candidate
          // rules.
          desiredRules = filterRules(desiredRules, tempSelection);

          //检查是否存在出现死规则的情况
          for (P rule : desiredRules) {
            if (rule.isSatisfied()) {
              isValid = true;
              break;
            }
          }

          //如果已匹配的规格品不再满足desiredRules，直接清除tempSelection没有被选的的规格样式
          if (!isValid) {
            // Hides every item of each group whose slot is still null, which also covers later
            // groups not yet loaded.
            for (int j = 0; j < tempSelection.length; j++) {
              if (tempSelection[j] == null) {
                for (T item : this.groups.get(j)) {
                  item.setState(-1);
                }
              }
            }

            return;
          }

          //以下未检查死规则的情况，也就是输入的规则是正常的
          if (selectedIndex == this.groups.size() - 1) {  //已选择索引等于规格品组 -1，即是到了临界点
            for (int j = 0; j < tempSelection.length; j++) {
              if (tempSelection[j] == null) {

                for (T item : this.groups.get(j)) {
                  for (P rule : desiredRules) {
                    if (rule.matches(item)) {
                      item.setState(rule.isSatisfied() ? 0 : -1);
                      break;
                    }
                  }
                }

                break;
              }
            }
          } else if (selectedIndex == this.groups.size()) { //和上个条件不同，这里是在循环到末尾的时候
            //全部规格已选择，取第一个匹配规则作为本次匹配成功的规则，若不满足则把最后一个已选规格置灰

            if (desiredRules.size() != 0) {
              this.selectedRule = desiredRules.get(0);
              if (!this.selectedRule.isSatisfied()) {
                this.selectedItems[this.selectedItems.length - 1].setState(-1);
                this.selectedItems[this.selectedItems.length - 1] = null;
                this.selectedRule = null;
              } else {
                this.selectedItems[this.selectedItems.length - 1].setState(1);
              }
            }

          } else {
            //如果未选择全部规格，则需要对其余规格进行初始化
            //除去选择规格品成员，其余的成员一律不选择
            for (int j = 0; j < tempSelection.length; j++) {
              // When fewer picks than groups.size()-1 are loaded, the groups still without a pick
              // are reset to normal.
              if (tempSelection[j] == null) {
                for (T item : this.groups.get(j)) {
                  item.setState(0);
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * 采用过滤方式，从rules中取出符合tempSelection的规则集合，并且返回这个规则集合
   *
   * @param rules         规则集合
   * @param tempSelection 规格品集合
   */
  private List<P> filterRules(List<P> rules, T[] tempSelection) {
    // Builds a new list of the rules whose matchesAll accepts the partial selection, keeping rule
    // order. The input list is not modified, and an empty input yields an empty list.
    List<P> ret = new ArrayList<P>();

    for (P rule : rules) {
      if (rule.matchesAll(tempSelection)) {
        //要求tempSelection中，是选中的item
        // rule.matchesAll要求可以每个item都在rule中
        ret.add(rule);
      }
    }

    return ret;
  }

  public P getSelectedRule() {
    return this.selectedRule;
  }

  public boolean isComplete() {
    // Without groups there is nothing to pick, so the model counts as complete. Otherwise a
    // matched rule is required.
    if (this.groups == null) {
      return true;
    } else {
      return this.selectedRule != null;
    }
  }

  public T[] getSelectedItems() {
    // Returns the internal array itself, so writes by a caller change the model's picks.
    return this.selectedItems;
  }

  /**
   * 为子类创建数组，一般用于规格品的组织
   */
  public abstract T[] createItemArray(int size);

  /**
   * 选购规则
   *
   * @param <T> 选购品类型
   */
  public static interface SelectionRule<T extends SelectionItem> extends Cloneable {
    /**
     * 返回该规则是否命中该商品
     */
    public boolean matches(T item);

    /**
     * 返回该规则是否命中多个商品
     */
    public boolean matchesAll(T[] items);

    /**
     * 返回该规则是否被满足
     */
    public boolean isSatisfied();
  }

  /**
   * 选购品
   */
  public static interface SelectionItem extends Cloneable {
    /**
     * 获取选购品分组的索引
     */
    public int getParenIndex();

    /**
     * 获取选购品状态
     * -1 消失状态
     * 0 正常状态
     * 1 选中状态
     */
    public int getState();

    /**
     * 设置选购品状态
     */
    public void setState(int state);
  }
}
