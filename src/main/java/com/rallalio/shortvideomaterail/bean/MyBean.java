package com.rallalio.shortvideomaterail.bean;

/**
 * Row type of the demo MyAdapter. It carries no data: the demo rows show their layout as inflated.
 */
public class MyBean {
}
