/*
 * Represents an industry classification as sector, group and subgroup strings, where a null level
 * means any value at that level. toString joins the levels with " | ", and equals compares the
 * three levels with a null-aware helper. hashCode is taken from toString, so two groups with the
 * same three levels hash alike.
 */
package jalvatra.api;

import obtator.jutils.DebugFlags;

public class IndustryGroup {
  /**
   * Wildcard at every level: all three fields are null, so each isAny method returns true and
   * toString gives "All Industries".
   */
  public static final IndustryGroup ALL_INDUSTRIES = new IndustryGroup(true);
  private String sector;
  private String group;
  private String subgroup;

  /**
   * With ExtendedAttributeDescriptor.counter at zero, each non-null argument is stored and each
   * null one keeps the empty-string default. For example, ("Tech", null, null) prints as "Tech |
   * | "; an empty string is not a wildcard, so isAnyGroup stays false.
   */
  public IndustryGroup(String sector, String group, String subgroup) {
    int counter = ExtendedAttributeDescriptor.counter;
    this.sector = "";
    this.group = "";
    this.subgroup = "";
    String value = sector;
    if (counter == 0) {
      if (value != null) {
        this.sector = sector;
      }
      value = group;
    }
    if (counter == 0) {
      if (value != null) {
        this.group = group;
      }
      value = subgroup;
    }
    if (value != null) {
      this.subgroup = subgroup;
    }
    if (DebugFlags.flag) {
      ExtendedAttributeDescriptor.counter = counter + 1;
    }
  }

  public IndustryGroup() {
    this.sector = "";
    this.group = "";
    this.subgroup = "";
  }

  /**
   * Passing false gives the same empty fields as the public no-argument form; passing true nulls
   * all three, as ALL_INDUSTRIES needs.
   */
  private IndustryGroup(boolean allIndustries) {
    this.sector = "";
    this.group = "";
    this.subgroup = "";
    if (!allIndustries) return;
    this.sector = null;
    this.group = null;
    this.subgroup = null;
  }

  public boolean isAnySector() {
    return this.sector == null;
  }

  public boolean isAnyGroup() {
    return this.group == null;
  }

  public boolean isAnySubgroup() {
    return this.subgroup == null;
  }

  public String getGroup() {
    return this.group;
  }

  public String getSector() {
    return this.sector;
  }

  public String getSubgroup() {
    return this.subgroup;
  }

  public void setSector(String sector) {
    this.sector = sector;
  }

  public void setGroup(String group) {
    this.group = group;
  }

  public void setSubgroup(String subgroup) {
    this.subgroup = subgroup;
  }

  /**
   * A null sector prints "All Industries" whatever the lower levels hold. Otherwise a null group
   * or subgroup prints as "*", e.g. sector "Energy", group null and subgroup "Oil" give "Energy |
   * * | Oil".
   */
  @Override
  public String toString() {
    int counter = ExtendedAttributeDescriptor.counter;
    String text = this.sector;
    if (counter != 0) return text;
    if (text == null) {
      text = "All Industries";
    } else {
      text = new StringBuilder().append(this.sector).append(" | ").toString();
      String groupText = this.group;
      if (counter == 0) {
        groupText = groupText != null ? this.group : "*";
      }
      StringBuilder stringBuilder = new StringBuilder().append(text).append(groupText).append(" | ");
      String subgroupText = this.subgroup;
      if (counter == 0) {
        subgroupText = subgroupText != null ? this.subgroup : "*";
      }
      text = stringBuilder.append(subgroupText).toString();
    }
    return text;
  }

  /**
   * Compares sector, then group, then subgroup, stopping at the first difference. A null level
   * matches only null, so ALL_INDUSTRIES does not equal a group holding empty strings.
   */
  @Override
  public boolean equals(Object object) {
    int counter = ExtendedAttributeDescriptor.counter;
    if (counter == 0) {
      if (object == null) {
        return false;
      }
      if (!(object instanceof IndustryGroup)) {
        return false;
      }
    }
    IndustryGroup industryGroup = (IndustryGroup)object;
    boolean same = IndustryGroup.equals(this.sector, industryGroup.sector);
    if (counter != 0) return same;
    if (!same) {
      return false;
    }
    same = IndustryGroup.equals(this.group, industryGroup.group);
    if (counter != 0) return same;
    if (!same) {
      return false;
    }
    same = IndustryGroup.equals(this.subgroup, industryGroup.subgroup);
    if (counter != 0) return same;
    if (same) return true;
    return false;
  }

  @Override
  public int hashCode() {
    return this.toString().hashCode();
  }

  /**
   * Two nulls are equal, and a null against a non-null is not; otherwise String.equals decides.
   */
  private static boolean equals(String first, String second) {
    int counter = ExtendedAttributeDescriptor.counter;
    String value = first;
    if (counter == 0) {
      value = first;
      if (counter == 0) {
        if (value == null) {
          value = second;
        }
        if (counter == 0) {
          if (value == null) return true;
        }
        value = first;
      }
    }
    if (counter == 0) {
      if (value == null) {
        return false;
      }
      value = first;
    }
    boolean same = value.equals(second);
    if (counter != 0) return same;
    if (!same) {
      return false;
    }
    return true;
  }
}
