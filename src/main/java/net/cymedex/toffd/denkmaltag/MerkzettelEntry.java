package net.cymedex.toffd.denkmaltag;

/**
 *
 * One saved monument of the Merkzettel table
 *
 */

public final class MerkzettelEntry {

  private long id;
  private String mid;
  private String name;
  private String city;
  private String data;

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getMid() {
    return mid;
  }

  public void setMid(String mid) {
    this.mid = mid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getData() {
    return data;
  }

  public void setData(String data) {
    this.data = data;
  }
}
