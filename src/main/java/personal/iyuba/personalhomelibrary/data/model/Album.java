package personal.iyuba.personalhomelibrary.data.model;

/** A picture of a user's album, as the album list sends it. */
public class Album extends AlbumPictureBean {
}
